/*
 * Holds the cash-out configuration as mapped from the keys cash_out_rate and item_list: one rate
 * object of the same type the rate endpoint describes, plus a list of item entries.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CashOutConfigDTO {

    @SerializedName("cash_out_rate")
    private CashOutRateDTO cashOutRate;
    /**
     * Stays null when item_list is missing, and the getter hands back this same list object, so a
     * caller that changes it changes this DTO.
     */
    @SerializedName("item_list")
    private List<CashOutConfigItemDTO> itemList;


    public CashOutRateDTO getCashOutRate() {
        return cashOutRate;
    }

    public List<CashOutConfigItemDTO> getItemList() {
        return itemList;
    }

    public void setCashOutRate(CashOutRateDTO cashOutRate) {
        this.cashOutRate = cashOutRate;
    }

    public void setItemList(List<CashOutConfigItemDTO> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        return "CashOutConfigDTO{" +
            "cashOutRate=" + cashOutRate +
            ", itemList=" + itemList +
            '}';
    }
}
