/*
 * Callback through which a cash-out submission reports only success or failure.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

public interface ApplyCashOutListener {
    void applyCashOutResult(boolean isSuccess);
}
