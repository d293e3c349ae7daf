/*
 * Describes one cash-out item: its id, its gold coin cost, its currency and bonus amount, and
 * three flags with defaults. Boxed types let an item tell a missing number (null) apart from zero.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import com.google.gson.annotations.SerializedName;

public class CashOutConfigItemDTO {

    @SerializedName("id")
    private Long id;
    /**
     * Both costGoldCoin and winBonus are boxed Floats, so they stay null when their keys are
     * missing, and unboxing them then throws.
     */
    @SerializedName("cost_gold_coin")
    private Float costGoldCoin;
    @SerializedName("currency")
    private String currency;
    @SerializedName("win_bonus")
    private Float winBonus;
    /**
     * Starts as false, so a record without the available key reads as not available; being boxed,
     * a setter or an explicit JSON null can still leave it null.
     */
    @SerializedName("available")
    private Boolean available = false;
    /**
     * Like available, fast_item falls back to false when the key is missing.
     */
    @SerializedName("fast_item")
    private Boolean fastItem = false;
    /**
     * Falls back to 0 when limit_stage is missing; the meaning of each stage number is not defined
     * here.
     */
    @SerializedName("limit_stage")
    private Integer limitStage = 0;

    public Boolean getAvailable() {
        return available;
    }

    public Float getCostGoldCoin() {
        return costGoldCoin;
    }

    public String getCurrency() {
        return currency;
    }

    public Boolean getFastItem() {
        return fastItem;
    }

    public Long getId() {
        return id;
    }

    public Integer getLimitStage() {
        return limitStage;
    }

    public Float getWinBonus() {
        return winBonus;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public void setCostGoldCoin(Float costGoldCoin) {
        this.costGoldCoin = costGoldCoin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFastItem(Boolean fastItem) {
        this.fastItem = fastItem;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLimitStage(Integer limitStage) {
        this.limitStage = limitStage;
    }

    public void setWinBonus(Float winBonus) {
        this.winBonus = winBonus;
    }

    @Override
    public String toString() {
        return "CashOutConfigItemDTO{" +
            "id=" + id +
            ", costGoldCoin=" + costGoldCoin +
            ", currency='" + currency + '\'' +
            ", winBonus=" + winBonus +
            ", available=" + available +
            ", fastItem=" + fastItem +
            ", limitStage=" + limitStage +
            '}';
    }
}
