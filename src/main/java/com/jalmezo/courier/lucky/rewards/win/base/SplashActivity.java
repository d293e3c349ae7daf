/*
 * Serves as the launch screen. It reads the starting intent's extras to judge whether the app was
 * opened from a push message, and stores that judgment in a field and in a shared preference flag.
 * It then logs analytics, starts the Unity player screen and finishes itself one second later. All
 * of this runs in onCreate, whose finally block performs the navigation even if reading the intent
 * throws.
 */
package com.jalmezo.courier.lucky.rewards.win.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity.UnityPlayerActivity;
import statistics.StatisticsManager;
import app.stat.prefs.AppPrefs;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.TaskManager;
import com.safedk.android.utils.Logger;

public class SplashActivity extends AppCompatActivity {
    private static final int AD_TIME_OUT = 1000;
    /**
     * Becomes true only when the launch extras hold more than two entries; its string form is
     * attached to both splash analytics events.
     */
    private boolean isPush = false;

    private void goToMainActivity() {
        StatisticsManager.logEventWithEntrance("splash_page_goto_unity_page", String.valueOf(isPush));
        Intent homeIntent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
        startActivitySafely(this, homeIntent);
        overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset first so that a true flag left by an earlier push launch cannot carry over if the
        // check below throws before writing it.
        AppPrefs.getInstance().putBoolean2("key_firebase_cloud_messaging", false);
        try {
            String action = getIntent().getAction();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                LogUtil.e("MyFirebaseMessagingService", "action:" + action + " bundle:" + bundle.size());
                String bundleStr = bundle.toString();
                LogUtil.e("MyFirebaseMessagingService", "bundleStr:" + bundleStr);
                // Size alone decides: a bundle of 3 entries counts as a push launch and one of 2
                // does not; no key name is inspected.
                if (bundle.size() > 2) {
                    isPush = true;
                    StatisticsManager.logEventWithRemark("firebase_push_info", bundleStr);
                    AppPrefs.getInstance().putBoolean2("key_firebase_cloud_messaging", true);
                    LogUtil.e("MyFirebaseMessagingService", "bundleStr: has google.message_id ");
                } else {
                    AppPrefs.getInstance().putBoolean2("key_firebase_cloud_messaging", false);
                    LogUtil.e("MyFirebaseMessagingService", "bundleStr: no google.message_id ");
                }
            } else {
                isPush = false;
                LogUtil.e("MyFirebaseMessagingService", "action:" + action + " bundle:" + null);
                AppPrefs.getInstance().putBoolean2("key_firebase_cloud_messaging", false);
            }
        } catch (Exception exception) {
        } finally {
            StatisticsManager.logEventWithEntrance("splash_page_oncreate", String.valueOf(isPush));
            goToMainActivity();
            // Finishing is deferred by AD_TIME_OUT (1000 ms) on the UI thread, so it comes after
            // the Unity screen has been started.
            TaskManager.execTaskOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, AD_TIME_OUT);
        }
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
