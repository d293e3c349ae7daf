/*
 * Body of the cash-out apply request that CashOutManager.applyCashOut posts. It carries the chosen
 * config id with its currency, bonus and gold cost, plus the payout channel, bank code, account
 * and holder name, each under the key given by its SerializedName. Every field can also be changed
 * after construction through its setter.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import com.google.gson.annotations.SerializedName;

public class CashOutForm {

    /**
     * Keyed as cash_out_config_id. The value is whatever Long the caller passes in; nothing here
     * checks it against a config item.
     */
    @SerializedName("cash_out_config_id")
    private Long cashOutConfigId;
    @SerializedName("currency")
    private String currency;
    @SerializedName("bonus")
    private Float bonus;
    /**
     * A Float like bonus, so the JSON number holds the usual float rounding.
     */
    @SerializedName("cost_gold_coin")
    private Float costGoldCoin;
    @SerializedName("channel")
    private String channel;
    @SerializedName("bank_code")
    private String bankCode;
    @SerializedName("account")
    private String account;
    @SerializedName("name")
    private String name;


    /**
     * Arguments must come in this exact order. Five of them are Strings (currency, channel,
     * bankCode, account, name), so a swapped pair still compiles and sends wrong values. No
     * argument is checked, and nulls are stored as given.
     */
    public CashOutForm(Long cashOutConfigId, String currency, Float bonus, Float costGoldCoin, String channel,
        String bankCode,
        String account, String name) {
        this.cashOutConfigId = cashOutConfigId;
        this.currency = currency;
        this.bonus = bonus;
        this.costGoldCoin = costGoldCoin;
        this.channel = channel;
        this.bankCode = bankCode;
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getBankCode() {
        return bankCode;
    }

    public Float getBonus() {
        return bonus;
    }

    public Long getCashOutConfigId() {
        return cashOutConfigId;
    }

    public String getChannel() {
        return channel;
    }

    public Float getCostGoldCoin() {
        return costGoldCoin;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBonus(Float bonus) {
        this.bonus = bonus;
    }

    public void setCashOutConfigId(Long cashOutConfigId) {
        this.cashOutConfigId = cashOutConfigId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCostGoldCoin(Float costGoldCoin) {
        this.costGoldCoin = costGoldCoin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints every field, including account and name in plain text, so any log line built from
        // this string contains them.
        return "CashOutForm{" +
            "cashOutConfigId=" + cashOutConfigId +
            ", currency='" + currency + '\'' +
            ", bonus=" + bonus +
            ", costGoldCoin='" + costGoldCoin + '\'' +
            ", channel='" + channel + '\'' +
            ", bankCode='" + bankCode + '\'' +
            ", account='" + account + '\'' +
            ", name='" + name + '\'' +
            '}';
    }
}
