// Stand-in for the Unity engine's player view: a plain view that takes the events the host activity
// forwards, and logs and keeps each UnitySendMessage so that a run can read what the game was sent.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    /** Every message sent to the game, as "object.method(message)", oldest first. */
    public static final List<String> sentMessages = new CopyOnWriteArrayList<>();
    /** Every event the host forwarded, such as "pause" or "injectEvent". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String sent = gameObject + "." + method + "(" + message + ")";
        Log.i(TAG, "UnitySendMessage " + sent);
        sentMessages.add(sent);
    }

    private boolean record(String event) {
        Log.d(TAG, event);
        events.add(event);
        return true;
    }

    public boolean injectEvent(InputEvent event) {
        return record("injectEvent " + event.getClass().getSimpleName());
    }

    public void configurationChanged(Configuration configuration) {
        record("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        record("windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        record("newIntent");
    }

    public void pause() {
        record("pause");
    }

    public void resume() {
        record("resume");
    }

    public void lowMemory() {
        record("lowMemory");
    }

    public void destroy() {
        record("destroy");
    }
}
