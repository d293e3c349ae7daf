/*
 * Helpers for AppLovin mediation: one sets up the SDK at startup, and two turn a loaded ad into
 * the network name and placement id used in statistics events.
 */
package ads.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.Machine
import com.jalmezo.courier.lucky.rewards.win.base.unity.UnityTool
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil
import java.util.Locale

object AppLovinHelper {
        fun normalizeNetworkName(originalNetworkName: String): String {
            val adNetwork = originalNetworkName.lowercase(Locale.getDefault())
            // Only the exact name "Unity Ads" becomes "unity"; any other name is lowercased with
            // the default locale, so "AppLovin" becomes "applovin".
            return if (originalNetworkName == "Unity Ads") "unity" else adNetwork
        }

        fun extractPlacementId(maxAd: MaxAd): String {
            val thirdPartyAdPlacementId =
                maxAd.toString().substringAfter("thirdPartyAdPlacementId=", "")
            return thirdPartyAdPlacementId.substringBefore(',')
        }

        fun initSdk(activity: Activity) {
            AppLovinSdk.getInstance(activity).mediationProvider = "max"
            AppLovinSdk.getInstance(activity).userIdentifier = Machine.getAndroidId(activity)
            LogUtil.d("applovin", "userIdentifier:" + AppLovinSdk.getInstance(activity).userIdentifier)
            // Ad unit setup runs only in the completion callback, after the SDK has finished
            // initializing.
            AppLovinSdk.getInstance(activity)
                .initializeSdk { UnityTool.initAdUnit(activity) }
            AppLovinSdk.getInstance(activity).settings.isVerboseLogging = false
        }
}
