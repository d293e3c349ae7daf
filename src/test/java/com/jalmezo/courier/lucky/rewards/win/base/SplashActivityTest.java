/*
 * Launches SplashActivity under Robolectric with launcher intents. The tests check that the number
 * of extras decides a push launch, that the splash hands over to UnityPlayerActivity and finishes
 * one second later, and which stat events it posts. stats reads the events captured by
 * AppTestBase, and await polls until the expected reports arrive.
 */
package com.jalmezo.courier.lucky.rewards.win.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmezo.courier.lucky.rewards.win.AppTestBase;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.courier.lucky.rewards.win.base.unity.UnityTool;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: the splash tells a push launch from a plain one and hands over to the Unity screen. */
public class SplashActivityTest extends AppTestBase {

    /**
     * The intent gets the main action and the launcher category, as a home-screen launch has.
     * setup drives the activity through create, start and resume.
     */
    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void plainLaunchHandsOverAndFinishesAfterOneSecond() throws Exception {
        // Two extras are not enough for a push launch; the push test below uses three.
        SplashActivity splash = launch(new Intent().putExtra("a", "1").putExtra("b", "2"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UnityTool.isPushUser());
        // The finish is delayed: at 900 ms the splash is still alive, and at 1000 ms it is
        // finishing.
        idleFor(900);
        assertFalse(splash.isFinishing());
        idleFor(100);
        assertTrue(splash.isFinishing());
        await(() -> stats("splash_page_goto_unity_page").size() == 1);
        // entrance carries the push flag as text, here "false", and no firebase_push_info is sent
        // for a plain launch.
        assertEquals("false", stats("splash_page_oncreate").get(0).get("entrance").getAsString());
        assertEquals(0, stats("firebase_push_info").size());
    }

    @Test
    public void launchWithMoreThanTwoExtrasIsAPushLaunch() throws Exception {
        // Three extras make a push launch. The firebase_push_info remark lists the extras, so it
        // contains google.message_id=m1.
        launch(new Intent().putExtra("google.message_id", "m1").putExtra("from", "f").putExtra("k", "v"));

        assertTrue(UnityTool.isPushUser());
        await(() -> stats("firebase_push_info").size() == 1 && stats("splash_page_oncreate").size() == 1);
        assertTrue(stats("firebase_push_info").get(0).get("remark").getAsString().contains("google.message_id=m1"));
        assertEquals("true", stats("splash_page_oncreate").get(0).get("entrance").getAsString());
    }
}
