/*
 * Holds the device, app and attribution facts that Gson serializes field by field under each
 * @SerializedName key. Every field is a boxed or reference type, so a field never set stays null
 * and, under Gson's default of skipping nulls, its key is left out of the JSON. Setters exist for
 * every field, getters for just five, and toString prints the whole object.
 */
package com.jalmezo.courier.lucky.rewards.win.base.stat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The device, as the mobile query value describes it to the servers.
 */
public class Mobile {

    /**
     * firstDate is a Long, and the numbers below are Integer or Double rather than primitives, so
     * an unset value is null and omitted rather than sent as 0.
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
    /**
     * macMd5 and imeiMd5 are stored exactly as set; this class computes no hash.
     */
    @SerializedName("mac_md5")
    private String macMd5;
    @SerializedName("imei_md5")
    private String imeiMd5;
    /**
     * Uses the same gaid key that the attribution request sends as its own query parameter and
     * that Stat carries.
     */
    @SerializedName("gaid")
    private String gaid;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("phone_model")
    private String phoneModel;
    @SerializedName("screen_inch")
    private Double screenInch;
    /**
     * Free text; a width-by-height form such as "1080x1920" is what DisplayUtils.screenWH
     * produces.
     */
    @SerializedName("screen_wh")
    private String screenWH;
    @SerializedName("dpi")
    private Integer dpi;
    /**
     * upgradeUser is a Boolean, so it has three states: true, false, or absent from the JSON when
     * unset.
     */
    @SerializedName("upgrade_user")
    private Boolean upgradeUser;
    @SerializedName("country")
    private String country;
    @SerializedName("lang")
    private String lang;
    /**
     * userToken and userId have no counterpart in Stat.
     */
    @SerializedName("user_token")
    private String userToken;
    @SerializedName("user_id")
    private Long userId;
    /**
     * The ad_* and media_source values are plain strings set from outside; nothing here derives
     * them, and TenjinConfig uses different key names such as campaign_name.
     */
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
    @SerializedName("install_days")
    private Integer installDays;
    @SerializedName("net_type")
    private String netType;

    /**
     * Only these five values can be read back in Java; the rest reach the server only through
     * Gson's field access.
     */
    public String getMobileId() {
        return mobileId;
    }

    public String getMacMd5() {
        return macMd5;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }

    public String getGaid() {
        return gaid;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Each setter stores its argument as is; passing null removes that key from the next
     * serialized JSON.
     */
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

    public void setMacMd5(String macMd5) {
        this.macMd5 = macMd5;
    }

    public void setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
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

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public void setInstallDays(Integer installDays) {
        this.installDays = installDays;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Unlike the Gson output, this lists every field, null ones included, along with the
     * identifier values.
     */
    @Override
    public String toString() {
        return "Mobile{" +
            "firstDate=" + firstDate +
            ", appVersion=" + appVersion +
            ", appRawVersion=" + appRawVersion +
            ", appVersionName='" + appVersionName + '\'' +
            ", packageName='" + packageName + '\'' +
            ", mobileId='" + mobileId + '\'' +
            ", macMd5='" + macMd5 + '\'' +
            ", imeiMd5='" + imeiMd5 + '\'' +
            ", gaid='" + gaid + '\'' +
            ", osVersion='" + osVersion + '\'' +
            ", phoneModel='" + phoneModel + '\'' +
            ", screenInch=" + screenInch +
            ", screenWH='" + screenWH + '\'' +
            ", dpi=" + dpi +
            ", upgradeUser=" + upgradeUser +
            ", country='" + country + '\'' +
            ", lang='" + lang + '\'' +
            ", userToken='" + userToken + '\'' +
            ", userId=" + userId +
            ", adCampaign='" + adCampaign + '\'' +
            ", mediaSource='" + mediaSource + '\'' +
            ", adCampaignId='" + adCampaignId + '\'' +
            ", adCreativeId='" + adCreativeId + '\'' +
            ", adSet='" + adSet + '\'' +
            ", adSiteId='" + adSiteId + '\'' +
            ", installDays=" + installDays +
            ", netType='" + netType + '\'' +
            '}';
    }
}
