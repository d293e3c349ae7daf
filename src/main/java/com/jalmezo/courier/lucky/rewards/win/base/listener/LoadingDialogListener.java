/*
 * Single callback signalling that a loading dialog has finished.
 */
package com.jalmezo.courier.lucky.rewards.win.base.listener;

public interface LoadingDialogListener {
    void finish();
}
