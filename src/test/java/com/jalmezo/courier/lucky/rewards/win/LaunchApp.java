package com.jalmezo.courier.lucky.rewards.win;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalmezo.courier.lucky.rewards.win.base.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

/**
 * The app's start under Robolectric, as Android does it: the Application from the manifest, then
 * SplashActivity from the launcher intent, then the activity it starts. Run it with the README's
 * start command; it is not part of the test suite. The device has a SIM from the US, given before
 * the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        shadowOf(Shadow.newInstanceOf(TelephonyManager.class)).setSimCountryIso("us");
        System.out.println("== launcher starts SplashActivity");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jalmezo.courier.lucky.rewards.win", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("== SplashActivity started " + next.getComponent().getClassName());
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(nextClass, next).setup();
        run(Duration.ofSeconds(1));
        System.out.println("== SplashActivity finishing: " + splash.get().isFinishing());
        run(Duration.ofSeconds(Long.getLong("launch.seconds", 6)));
        System.out.println("== done");
    }

    /** Lets the main thread and the network run for the given time. */
    private static void run(Duration duration) throws InterruptedException {
        for (long waited = 0; waited < duration.toMillis(); waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
