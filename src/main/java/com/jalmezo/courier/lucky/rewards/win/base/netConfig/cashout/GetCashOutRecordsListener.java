/*
 * Callback for the history request; recordsJson is decrypted JSON on success, else null.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

public interface GetCashOutRecordsListener {
    void onResult(boolean isSuccess, String recordsJson);
}
