/*
 * Collects install attribution from either an ad network data map or a Tenjin config, keeps it in
 * shared mutable fields, and publishes it. Both entry points ignore input whose network is empty
 * or "organic" in any letter case; otherwise they copy the fields and call reportAttribution.
 * reportAttribution maps known network codes to display labels, stores the values in AppPrefs,
 * sets Firebase user properties and signals the Unity side.
 */
package app.stat.tenjin

import android.text.TextUtils
import app.stat.prefs.AppPrefs
import com.unity3d.player.UnityPlayer
import com.jalmezo.courier.lucky.rewards.win.base.firebase2.FirebaseTracker
import app.attribution.remote.TenjinConfig

object AttributionManager {
    var shotMs = ""
    var shotAdc = ""
    var shotAdcId = ""
    var shotAdCreativeId = ""
    var shotAdSiteId = ""
    var shotAdSetId = ""
    var agentCode = "1"
    var isFirstInstall = true

    fun handleAdNetworkData(data: Map<String, String>) {
        if (isValidAdNetworkData(data)) {
            // The map carries no creative id, so shotAdCreativeId keeps whatever value it held
            // before.
            shotMs = data["ad_network"] ?: ""
            shotAdc = data["campaign_name"] ?: ""
            shotAdcId = data["campaign_id"] ?: ""
            shotAdSiteId = data["site_id"] ?: ""

            reportAttribution()

            TenjinTracker.scheduleRetry()
        }
    }

    fun handleTenjinInstall(tenjinConfig: TenjinConfig) {
        if (!TextUtils.isEmpty(tenjinConfig.adNetwork) && !"organic".equals(tenjinConfig.adNetwork, true)) {
            AppPrefs.getInstance().putBoolean2("is_get_server_campaign", true)
            shotMs = tenjinConfig.adNetwork ?: ""
            shotAdc = tenjinConfig.campaignName ?: ""
            shotAdcId = tenjinConfig.campaignId ?: ""
            shotAdSiteId = tenjinConfig.siteId ?: ""
            shotAdCreativeId = tenjinConfig.creativeId ?: ""

            reportAttribution()
        }
    }


    fun isValidAdNetworkData(data: Map<String, String>): Boolean {
        // A missing network and an empty one both count as empty, and "Organic" or "ORGANIC" is
        // rejected the same as "organic".
        if (TextUtils.isEmpty(data["ad_network"]) || "organic".equals(data["ad_network"], true)) {
            return false
        }
        return true
    }


    fun saveValue(key: String, value: String) {
        if (!TextUtils.isEmpty(value)) {
            // Empty values and values longer than 100 characters are skipped, which leaves any
            // earlier stored value under that key in place.
            if (value.length > 100) return
            AppPrefs.getInstance().putString2(key, value)
        }
    }

    fun reportAttribution() {
        // Local copies, so the raw attribution fields stay unchanged
        var mediaSource = shotMs
        var adCampaign = shotAdc
        when (mediaSource) {
            "applifier" -> {  // UnityAds
                mediaSource = "UnityAds - Android"
            }

            "tiktok" -> {  // Tiktok
                // Cuts the campaign at its first bracket, so "Summer Promo (v2)" becomes "Summer
                // Promo"; a name without a bracket is kept whole.
                val bracketIndex = adCampaign.indexOf('(')
                if (bracketIndex != -1) {
                    adCampaign = adCampaign.substring(0, bracketIndex).trim()
                }
                mediaSource = "ByteDance Global - Android"
            }

            "mintegral" -> {
                // Unlike the other cases, this writes a shared field, so the campaign name also
                // goes out as the ad set id. Unknown networks fall through with their raw code.
                shotAdSetId = shotAdc
                mediaSource = "MIntegral - Android"
            }

            "applovin" -> {
                mediaSource = "AppLovin - Android"
            }
        }

        // These two keys are written even when empty. The Firebase call below gets the mapped
        // label but the untrimmed shotAdc.
        AppPrefs.getInstance().putString2("shot_ms", mediaSource)
        AppPrefs.getInstance().putString2("shot_adc", adCampaign)
        saveValue("shot_ad_campaign_id", shotAdcId)
        saveValue("shot_ad_creavive_id", shotAdCreativeId)
        saveValue("shot_ad_site_id", shotAdSiteId)
        saveValue("shot_ad_set_id", shotAdSetId)
        AppPrefs.getInstance().putBoolean2("shot_ad_is_first_install", isFirstInstall)

        FirebaseTracker.trackInstallAttribution(
            mediaSource, shotAdc, shotAdcId, shotAdCreativeId,
            shotAdSetId, shotAdSiteId, agentCode, isFirstInstall
        )

        // Any exception from the Unity call is caught and dropped, so the stored and tracked
        // values stand.
        try {
            UnityPlayer.UnitySendMessage("MainThreadHandler", "isBonusShow", "0");
        } catch (e: Exception) {

        }
    }
}
