/*
 * Sends install attribution to Firebase Analytics as user properties. The analytics instance is
 * created from the application context when the object is first used. trackInstallAttribution logs
 * all the values, then sets the eight properties one by one through setUserProperty, turning the
 * first-install flag into "true" or "false".
 */
package com.jalmezo.courier.lucky.rewards.win.base.firebase2

import com.google.firebase.analytics.FirebaseAnalytics
import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil

object FirebaseTracker {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(HappyCourierApp.getAppContext())

    fun trackInstallAttribution(
        mediaSource: String,
        adCampaign: String,
        adCampaignId: String,
        adCreative: String,
        adSet: String,
        adSite: String,
        agentCode: String,
        isFirstInstall: Boolean
    ) {
        LogUtil.d(
            "firebase",
            "media_source:$mediaSource; ad_campaign:$adCampaign; ad_campaign_id:$adCampaignId; ad_creative:$adCreative; ad_set:$adSet; " +
                    "ad_site_id:$adSite; agent_code:$agentCode; is_first_install:$isFirstInstall;"
        )
        setUserProperty("media_source", mediaSource)
        setUserProperty("ad_campaign", adCampaign)
        setUserProperty("ad_campaign_id", adCampaignId)
        setUserProperty("ad_creative", adCreative)
        setUserProperty("ad_set", adSet)
        setUserProperty("ad_site_id", adSite)
        setUserProperty("agent_code", agentCode)
        setUserProperty("is_first_install", isFirstInstall.toString())
    }

    /**
     * Logs each key and value before forwarding them, and a null value is passed to Firebase
     * unchanged.
     */
    fun setUserProperty(key: String, value: String?) {
        LogUtil.d("firebase", "key:$key, value:$value")
        firebaseAnalytics.setUserProperty(key, value)
    }
}
