/*
 * Gson serializes it field by field under each @SerializedName key; every field is a boxed or
 * reference type, so unset ones stay null and, by Gson's default, are left out of the JSON. It
 * repeats most Mobile keys, such as gaid, country and install_days, adds event-specific ones such
 * as event, revenue and log_time, and lacks Mobile's mac_md5, imei_md5, user_token and user_id.
 * Setters cover all 35 fields, while only event and country can be read back.
 */
package com.jalmezo.courier.lucky.rewards.win.base.stat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One stat event and the device and attribution facts sent with it, the body of stat/collect.
 */
public class Stat {

    /**
     * event, entrance, location, remark, remark2 and plan have no counterpart in Mobile; all are
     * unchecked strings and stay null until set.
     */
    @SerializedName("event")
    private String event;
    @SerializedName("entrance")
    private String entrance;
    @SerializedName("location")
    private String location;
    @SerializedName("remark")
    private String remark;
    @SerializedName("remark2")
    private String remark2;
    @SerializedName("plan")
    private String plan;
    /**
     * Uses the same ad_network key as TenjinConfig, a key that Mobile lacks.
     */
    @SerializedName("ad_network")
    private String adNetwork;
    /**
     * revenue is a Double, so an unset value is omitted rather than sent as 0.0, and a fractional
     * amount keeps its decimals.
     */
    @SerializedName("revenue")
    private Double revenue;
    /**
     * From first_date to ad_site_id the keys and types are those of Mobile, minus mac_md5,
     * imei_md5, user_token and user_id; install_days and net_type below also match.
     */
    @SerializedName("first_date")
    private Long firstDate;
    @SerializedName("app_version")
    private Integer appVersion;
    @SerializedName("app_raw_version")
    private Integer appRawVersion;
    @SerializedName("app_version_name")
    private String appVersionName;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("mobile_id")
    private String mobileId;
    @SerializedName("gaid")
    private String gaid;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("phone_model")
    private String phoneModel;
    @SerializedName("screen_inch")
    private Double screenInch;
    @SerializedName("screen_wh")
    private String screenWH;
    @SerializedName("dpi")
    private Integer dpi;
    @SerializedName("upgrade_user")
    private Boolean upgradeUser;
    @SerializedName("country")
    private String country;
    @SerializedName("lang")
    private String lang;
    @SerializedName("ad_campaign")
    private String adCampaign;
    @SerializedName("media_source")
    private String mediaSource;
    @SerializedName("ad_campaign_id")
    private String adCampaignId;
    @SerializedName("ad_creative_id")
    private String adCreativeId;
    @SerializedName("ad_set")
    private String adSet;
    @SerializedName("ad_site_id")
    private String adSiteId;
    /**
     * agentCode and firstInstall have no Mobile counterpart; firstInstall is a Boolean, so it is
     * true, false or left out.
     */
    @SerializedName("agent_code")
    private String agentCode;
    @SerializedName("first_install")
    private Boolean firstInstall;
    /**
     * installDays and installDaysNature are separate Integers under separate keys; this class
     * keeps no relation between them.
     */
    @SerializedName("install_days")
    private Integer installDays;
    @SerializedName("net_type")
    private String netType;
    /**
     * logTime is a Long with no default, so a Stat sent without setLogTime carries no log_time
     * key.
     */
    @SerializedName("log_time")
    private Long logTime;
    @SerializedName("install_days_nature")
    private Integer installDaysNature;

    public String getEvent() {
        return event;
    }

    /**
     * country is the only device field readable here; Mobile exposes it too, through its own
     * getCountry.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Each setter stores its argument as is, with nothing checked or trimmed, and null removes the
     * key from the serialized body.
     */
    public void setEvent(String event) {
        this.event = event;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public void setFirstDate(Long firstDate) {
        this.firstDate = firstDate;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppRawVersion(Integer appRawVersion) {
        this.appRawVersion = appRawVersion;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setScreenInch(Double screenInch) {
        this.screenInch = screenInch;
    }

    public void setScreenWH(String screenWH) {
        this.screenWH = screenWH;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

    public void setUpgradeUser(Boolean upgradeUser) {
        this.upgradeUser = upgradeUser;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAdCampaign(String adCampaign) {
        this.adCampaign = adCampaign;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setAdCampaignId(String adCampaignId) {
        this.adCampaignId = adCampaignId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public void setAdSet(String adSet) {
        this.adSet = adSet;
    }

    public void setAdSiteId(String adSiteId) {
        this.adSiteId = adSiteId;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setFirstInstall(Boolean firstInstall) {
        this.firstInstall = firstInstall;
    }

    public void setInstallDays(Integer installDays) {
        this.installDays = installDays;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setLogTime(Long logTime) {
        this.logTime = logTime;
    }

    public void setInstallDaysNature(Integer installDaysNature) {
        this.installDaysNature = installDaysNature;
    }

    /**
     * Lists all 35 fields, nulls included, so it shows fields that the Gson body omits; it
     * contains identifiers such as gaid and mobile_id.
     */
    @Override
    public String toString() {
        return "Stat{" +
            "event='" + event + '\'' +
            ", entrance='" + entrance + '\'' +
            ", location='" + location + '\'' +
            ", remark='" + remark + '\'' +
            ", remark2='" + remark2 + '\'' +
            ", plan='" + plan + '\'' +
            ", adNetwork='" + adNetwork + '\'' +
            ", revenue=" + revenue +
            ", firstDate=" + firstDate +
            ", appVersion=" + appVersion +
            ", appRawVersion=" + appRawVersion +
            ", appVersionName='" + appVersionName + '\'' +
            ", packageName='" + packageName + '\'' +
            ", mobileId='" + mobileId + '\'' +
            ", gaid='" + gaid + '\'' +
            ", osVersion='" + osVersion + '\'' +
            ", phoneModel='" + phoneModel + '\'' +
            ", screenInch=" + screenInch +
            ", screenWH='" + screenWH + '\'' +
            ", dpi=" + dpi +
            ", upgradeUser=" + upgradeUser +
            ", country='" + country + '\'' +
            ", lang='" + lang + '\'' +
            ", adCampaign='" + adCampaign + '\'' +
            ", mediaSource='" + mediaSource + '\'' +
            ", adCampaignId='" + adCampaignId + '\'' +
            ", adCreativeId='" + adCreativeId + '\'' +
            ", adSet='" + adSet + '\'' +
            ", adSiteId='" + adSiteId + '\'' +
            ", agentCode='" + agentCode + '\'' +
            ", firstInstall=" + firstInstall +
            ", installDays=" + installDays +
            ", netType='" + netType + '\'' +
            ", logTime=" + logTime +
            ", installDaysNature=" + installDaysNature +
            '}';
    }
}
