/*
 * Runs UnityPlayerActivity against the AppLovin MAX ad classes. Their loads post the result on the
 * main looper and fail for ids in failingUnits, and a show displays and hides the ad at once. The
 * tests check how the player is hosted, the events forwarded to it, interstitial and rewarded
 * shows and their reports, entrances switched off by the ad config, and load retries. idleFor
 * moves the clock. fired counts Firebase Analytics events by text, where "screen" names the
 * interstitial and "reward" the rewarded ad.
 */
package com.jalmezo.courier.lucky.rewards.win.base.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.gson.JsonObject;
import com.jalmezo.courier.lucky.rewards.win.AppTestBase;
import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;
import com.jalmezo.courier.lucky.rewards.win.R;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity.UnityPlayerActivity;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.AdConfigManager;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import app.sdk.core.lib.module.common.base.ui.dialog.LoadingDialog;

/** Jobs 3, 4 and 5: the Unity screen and the interstitial and rewarded ads it serves. */
public class UnityScreenAdsTest extends AppTestBase {
    /**
     * Unit ids of the rewarded and the interstitial ad. Adding one to failingUnits makes loads of
     * that unit fail.
     */
    private static final String REWARD = "YOUR_AD_UNIT_ID_A", INTER = "YOUR_AD_UNIT_ID_B";
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    protected void beforeLaunch() {
        // This ad config, served before launch, switches off the "shut" entrance; entrances not
        // listed stay open.
        replies.put("/rest/v1/shot/ad", success("[{\"function_module\":\"shut\",\"action\":\"off\"}]"));
    }

    private ActivityController<UnityPlayerActivity> start() {
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Idles the main looper so the posted load results arrive before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void showInter(String entrance) throws Exception {
        // Resetting sLastClickTime clears the repeat-tap guard. Without it, a show within 500 ms
        // of the last one is dropped, as the interstitial test shows.
        setStatic(AppUtils.class, "sLastClickTime", 0L);
        UnityTool.showFullVideoAD(true, entrance, ok -> heard.add("" + ok));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showReward(String entrance) throws Exception {
        setStatic(AppUtils.class, "sLastClickTime", 0L);
        UnityTool.showRewardAD(true, entrance, (ok, amount) -> heard.add(ok + " " + amount));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the event name plus a space as prefix, and the media as a substring, so "media"
     * matches both units.
     */
    private static long fired(String event, String media) {
        return com.google.firebase.analytics.FirebaseAnalytics.events.stream()
                .filter(e -> e.startsWith(event + " ") && e.contains(media)).count();
    }

    @Test
    public void screenHostsPlayerLoadsBothAdsAndForwardsEvents() throws Exception {
        ActivityController<UnityPlayerActivity> screen = start();
        UnityPlayerActivity activity = screen.get();
        // The Unity player view is the first child of frame_container, and the app records this
        // activity as its Unity activity.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildAt(0));
        assertSame(activity, HappyCourierApp.getUnityActivity());
        assertEquals(1, fired("ad_loaded", "mobpub_media_screen"));
        assertEquals(1, fired("ad_loaded", "mobpub_media_reward"));
        // Clears the events from creation, so only the calls below are checked.
        activity.mUnityPlayer.events.clear();
        screen.pause().resume();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // Only RUNNING_CRITICAL forwards lowMemory; RUNNING_LOW adds nothing, so the list holds
        // one lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(Arrays.asList("pause", "resume", "injectEvent KeyEvent", "lowMemory"), activity.mUnityPlayer.events);
    }

    @Test
    public void interstitialShowsReportsAndReloads() throws Exception {
        start();
        showInter("level_end");
        // A last click 1 ms ago puts this second call inside the 500 ms window, so its callback
        // never runs and only "true" is heard.
        setStatic(AppUtils.class, "sLastClickTime", System.currentTimeMillis() - 1);
        UnityTool.showFullVideoAD(true, "level_end", ok -> heard.add("within 500 ms"));
        idleFor(1000);
        assertEquals(Arrays.asList("true"), heard);
        await(() -> Stream.of("ad_trigger", "ad_show", "ad_close", "ad_request").allMatch(event -> stats(event).stream()
                .anyMatch(stat -> stat.get("entrance").getAsString().equals("level_end"))));
        // The network name arrives lower-cased, and remark2 carries the placement, which is the
        // unit id plus "-placement".
        for (JsonObject stat : Arrays.asList(stats("ad_show").get(0), stats("ad_close").get(0))) {
            assertEquals("level_end", stat.get("entrance").getAsString());
            assertEquals("applovin", stat.get("ad_network").getAsString());
            assertEquals(INTER + "-placement", stat.get("remark2").getAsString());
        }
    }

    @Test
    public void rewardedPaysTheAmountOrOneForACompletedVideo() throws Exception {
        start();
        // The MAX reward amount is paid as is, and an amount of 0 is paid as 1 for a completed
        // video.
        MaxRewardedAd.rewardAmount = 7;
        showReward("chest");
        MaxRewardedAd.rewardAmount = 0;
        showReward("chest");
        assertEquals(Arrays.asList("true 7", "true 1"), heard);
    }

    @Test
    public void entranceSwitchedOffAnswersFalseAndShowsNothing() throws Exception {
        // Waits until the ad config fetched at launch has switched off "shut".
        await(() -> !AdConfigManager.getInstance().isConfigOpen("shut"));
        start();
        showInter("shut");
        showReward("shut");
        // Both shows on the closed entrance answer at once, "false" and "false 0", with no dialog
        // and no ad_trigger.
        assertEquals(Arrays.asList("false", "false 0"), heard);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, fired("ad_trigger", "media"));
        // An entrance missing from the config counts as open, so this show goes ahead.
        showInter("open");
        assertEquals("true", heard.get(2));
        assertEquals(1, fired("ad_show", "media"));
    }

    @Test
    public void rewardedNotReadyWaitsFiveSecondsThenRetriesOnceUnlessClosed() throws Exception {
        // With rewarded loads failing, the show opens a LoadingDialog. Closing it means that, 5000
        // ms later, only "false 0" is heard and nothing is shown.
        MaxFullscreenAd.failingUnits.add(REWARD);
        start();
        showReward("chest");
        int heardBefore = heard.size();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        loading.findViewById(R.id.loading_close).performClick();
        idleFor(5000);
        assertEquals(Arrays.asList("false 0"), heard.subList(heardBefore, heard.size()));
        assertEquals(0, fired("ad_show", "media"));

        // With loads working again, the dialog stays up for 5000 ms, then the single retry shows
        // the ad. That gives two triggers, the first try and the retry.
        MaxFullscreenAd.failingUnits.clear();
        showReward("chest");
        loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        idleFor(4900);
        assertTrue(loading.isShowing());
        idleFor(100);
        assertFalse(loading.isShowing());
        assertEquals("true 1", heard.get(heard.size() - 1));
        assertEquals(1, fired("ad_show", "media"));
        assertEquals(2, fired("ad_trigger", "media"));
    }

    @Test
    public void failedLoadsRetryAfterTwoThenFourSecondsAndResetOnceLoaded() throws Exception {
        // A failed load is retried after 2000 ms, then after another 4000 ms: requests 1 at start,
        // 2 at 2000 ms and 3 at 6000 ms.
        MaxFullscreenAd.failingUnits.add(INTER);
        start();
        assertEquals(1, fired("ad_request", "mobpub_media_screen"));
        idleFor(1999);
        assertEquals(1, fired("ad_request", "mobpub_media_screen"));
        idleFor(1);
        assertEquals(2, fired("ad_request", "mobpub_media_screen"));
        idleFor(3999);
        assertEquals(2, fired("ad_request", "mobpub_media_screen"));
        idleFor(1);
        assertEquals(3, fired("ad_request", "mobpub_media_screen"));
        // Once loads work again, the next retry, made within the 8000 ms wait, loads the ad,
        // giving exactly one ad_loaded.
        MaxFullscreenAd.failingUnits.clear();
        idleFor(8000);
        assertEquals(1, fired("ad_loaded", "mobpub_media_screen"));

        // The show uses up the loaded ad and requests a reload, which is request 5 and fails. The
        // next request comes after 2000 ms, so a success resets the retry delay to its first step.
        MaxFullscreenAd.failingUnits.add(INTER);
        showInter("level_end");
        assertEquals(5, fired("ad_request", "mobpub_media_screen"));
        idleFor(1999);
        assertEquals(5, fired("ad_request", "mobpub_media_screen"));
        idleFor(1);
        assertEquals(6, fired("ad_request", "mobpub_media_screen"));
    }
}
