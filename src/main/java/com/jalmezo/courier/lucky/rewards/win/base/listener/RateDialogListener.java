/*
 * Callback for a rate dialog finishing, flagging whether five stars were chosen.
 */
package com.jalmezo.courier.lucky.rewards.win.base.listener;

public interface RateDialogListener {
    void finish(boolean fiveStar);
}
