package com.jalmezo.courier.lucky.rewards.win.base.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for ordered work, and the shared pool for work that may run side by side.
 */
public class MessageHandler {
    private static Handler sHandler;

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("MessageHandler");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void postRunnable(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void postRunnableConcurrently(Runnable task) {
        TaskManager.execThreadPoolTaskDelay(task, 0);
    }
}
