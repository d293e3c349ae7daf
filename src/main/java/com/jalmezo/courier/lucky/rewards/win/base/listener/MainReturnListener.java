/*
 * Callback carrying whether the return to main was a back return.
 */
package com.jalmezo.courier.lucky.rewards.win.base.listener;

public interface MainReturnListener {
    void returnMain(boolean isReturnBack);
}
