/*
 * One entry in the cash-out history: its id, currency, bonus amount, a numeric status and its
 * creation time. Every field is boxed or an object, so any missing key leaves null.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CashOutRecordDTO {

    @SerializedName("id")
    private Long id;
    @SerializedName("currency")
    private String currency;
    @SerializedName("bonus")
    private Float bonus;
    /**
     * Status is a bare Integer; the codes it can take are not defined in this class.
     */
    @SerializedName("status")
    private Integer status;
    /**
     * Read into a java.util.Date, so the server's timestamp format must match the date handling of
     * the Gson instance that parses the history.
     */
    @SerializedName("create_time")
    private Date createTime;

    public Float getBonus() {
        return bonus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setBonus(Float bonus) {
        this.bonus = bonus;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
