/*
 * Hosts the Unity engine view inside an AppCompat activity and forwards lifecycle, configuration,
 * memory, focus, key, touch and intent events to the UnityPlayer field. onCreate builds the player
 * and adds it to the frame container. It also records this activity as the application's current
 * one through a weak reference, initialises the AppLovin SDK and looks up the ad containers.
 * Nearly every other override calls into mUnityPlayer, so they rely on onCreate having created it.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;
import com.jalmezo.courier.lucky.rewards.win.R;
import ads.applovin.AppLovinHelper;
import statistics.StatisticsManager;
import app.stat.prefs.AppPrefs;
import com.jalmezo.courier.lucky.rewards.win.base.unity.UnityBaseTool;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;


public class UnityPlayerActivity extends AppCompatActivity implements IUnityPlayerLifecycleEvents {
    /**
     * Created in onCreate and used by every forwarding override below.
     */
    public UnityPlayer mUnityPlayer;

    /**
     * Containers from activity_unity_player for native and banner ads, assigned at the end of
     * onCreate.
     */
    private FrameLayout nativeAdContainer, bannerAdContainer;

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events go straight to Unity here. Others take the normal
        // dispatch path, which reaches onKeyDown or onKeyUp and from there Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        StatisticsManager.logSimpleEvent("start_unity_main_page");
        // The no-title feature is requested before super.onCreate and setContentView, because
        // Android rejects window feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // The "unity" extra is read, passed through updateUnityCommandLineArguments and
            // written back, so a subclass override can change it before the UnityPlayer is
            // constructed.
            String unityCommandString = intent.getStringExtra("unity");
            unityCommandString = updateUnityCommandLineArguments(unityCommandString);
            intent.putExtra("unity", unityCommandString);

            mUnityPlayer = new UnityPlayer(this, this);
            setContentView(R.layout.activity_unity_player);

            ViewGroup rootLayout = findViewById(R.id.frame_container);

            rootLayout.addView(mUnityPlayer);      //Adding the Unity player to the current layout.
            mUnityPlayer.requestFocus();                     //Send focus to the Unity engine.

            // The weak reference lets the application track this activity without keeping it alive
            // after it is destroyed.
            HappyCourierApp.setCurrentActivity(new WeakReference<>(this));


            AppLovinHelper.INSTANCE.initSdk(this);

            // Logs whether the splash screen flagged this launch as coming from a push message.
            StatisticsManager.logEventWithRemark("start_unity_main_page_create_over", String.valueOf(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging", false)));



            nativeAdContainer = findViewById(R.id.native_ad_contain);
            bannerAdContainer = findViewById(R.id.banner_ad_contain);
        } catch (Exception e) {
        } finally {
            // The start time is recorded in finally so that it is set even when setup throws.
            UnityBaseTool.startUnityTimeMillis = System.currentTimeMillis();
            StatisticsManager.logEventWithRemark("start_unity_main_page_create_over_finally", String.valueOf(AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging", false)));
        }
    }

    /**
     * Returns its argument unchanged; subclasses can override it to alter the command line.
     */
    public String updateUnityCommandLineArguments(String cmdLine) {

        return cmdLine;
    }

    public void onDestroy() {
        // The player is torn down before the activity's own destruction runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // onPause()/onResume() must be sent to UnityPlayer to enable pause and resource recreation on resume.
    public void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level triggers lowMemory; other trim levels reach super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Quitting from Unity kills the whole process rather than only finishing this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // On unload the task moves to the background and this activity stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. We need to update the existing activity with the new intent.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

}
