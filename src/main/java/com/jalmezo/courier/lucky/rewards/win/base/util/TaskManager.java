/*
 * Background work goes to one static pool of two threads and main-thread work to the app's UI
 * handler. Both take delays in milliseconds, and a delay of 0 runs as soon as a thread is free.
 */
package com.jalmezo.courier.lucky.rewards.win.base.util;

import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work later on a shared background pool or on the UI thread.
 */
public class TaskManager {
    /**
     * Built when the class loads and never shut down, so at most two pooled tasks run at once and
     * the rest wait in its delay queue.
     */
    private static final ScheduledExecutorService sPool = Executors.newScheduledThreadPool(2);

    public static void execThreadPoolTaskDelay(Runnable task, long delayMillis) {
        sPool.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void execTaskOnUIThread(Runnable task) {
        HappyCourierApp.uiHandler.post(task);
    }

    public static void execTaskOnUIThreadDelay(Runnable task, long delayMillis) {
        HappyCourierApp.uiHandler.postDelayed(task, delayMillis);
    }
}
