/*
 * Holds two string key constants, for the cash-out bean and amount id.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity;

public class BundleConst {

    public static final String CASH_OUT_BEAN = "cash_out_bean";
    public static final String CASH_OUT_AMOUNT_ID = "cash_out_amount_id";
}
