/*
 * Callback reporting that an ad closed, with a success flag.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener;

public interface AdCloseListener {
    void adClose(boolean success);
}
