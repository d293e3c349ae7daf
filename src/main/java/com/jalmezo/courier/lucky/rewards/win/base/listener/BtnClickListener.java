/*
 * Button callbacks by position, one for a click and one for the not-enough case.
 */
package com.jalmezo.courier.lucky.rewards.win.base.listener;

public interface BtnClickListener {
    void onBtnClick(int position);

    void onBtnNoEnough(int position);
}
