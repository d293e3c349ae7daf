/*
 * Holds the rate data for the user's country: country and currency codes, a numeric rate, the
 * supported bank code and channel, each as a single string, and a map of bank names. It is used
 * for the cash_out_rate entry of CashOutConfigDTO.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CashOutRateDTO {

    @SerializedName("country")
    private String country;
    @SerializedName("currency")
    private String currency;
    /**
     * Boxed, so this is null when the rate key is missing; how it converts between units is not
     * decided here.
     */
    @SerializedName("rate")
    private Float rate;
    @SerializedName("support_bank_code")
    private String supportBankCode;
    @SerializedName("support_channel")
    private String supportChannel;
    /**
     * Maps a String key to a String bank name, and stays null when bank_name_map is missing. The
     * getter returns the map itself, not a copy.
     */
    @SerializedName("bank_name_map")
    private Map<String, String> bankNameMap;

    public Map<String, String> getBankNameMap() {
        return bankNameMap;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public Float getRate() {
        return rate;
    }

    public String getSupportBankCode() {
        return supportBankCode;
    }

    public String getSupportChannel() {
        return supportChannel;
    }

    public void setBankNameMap(
        Map<String, String> bankNameMap) {
        this.bankNameMap = bankNameMap;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public void setSupportBankCode(String supportBankCode) {
        this.supportBankCode = supportBankCode;
    }

    public void setSupportChannel(String supportChannel) {
        this.supportChannel = supportChannel;
    }
}
