/*
 * Pair of argument-less callbacks for an activity starting and stopping.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity.lifecycle;

public interface MyActivityLifecycleCallbacks {
    void onActivityStarted();

    void onActivityStopped();
}
