/*
 * Keeps one interstitial ad loaded and shows it on request. A load starts in the constructor,
 * again after each close or display failure, and on any showAd call that finds no ad ready. Failed
 * loads retry with growing delays. The `loading` flag allows only one request at a time. Each
 * listener callback logs a statistics event tagged with the current entrance and the network and
 * placement from the latest load.
 */
package ads.applovin.interstitial

import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.AdCloseListener
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil
import ads.applovin.AdUnitIds
import ads.applovin.AppLovinHelper
import app.stat.prefs.AppPrefs
import statistics.StatisticsManager
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class InterstitialAdManager(
    activity: Activity,
    adUnitId: String
) {
    private var closeListener: AdCloseListener? = null
    private val interstitialAd: MaxInterstitialAd
    /**
     * Kept as a Double because it feeds straight into pow for the retry delay.
     */
    private var retryCount = 0.0
    private var loading = false
    /**
     * The entrance most recently passed to loadAd or showAd; every later statistics event reports
     * it.
     */
    private var entrance: String = AdUnitIds.interEntrance

    init {
        interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd.setListener(object :  MaxAdListener {


            // Filled on each successful load and reused by the display, close and click events;
            // they stay null until the first load succeeds.
            var networkName: String? = null
            var placementId: String? = null
            override fun onAdLoaded(maxAd: MaxAd) {

                LogUtil.e("applovin_inter", "onAdLoaded")
                val originalNetworkName = maxAd.networkName
               //把adNetwork转换为小写
                networkName = AppLovinHelper.normalizeNetworkName(originalNetworkName)
                placementId = AppLovinHelper.extractPlacementId(maxAd)
                StatisticsManager.logRevenueEventSimple(
                    "ad_loaded", entrance, networkName, AdUnitIds.mobpubMediaScreen, placementId
                )
                LogUtil.d(
                    "applovin_inter",
                    "onAdLoaded: adNetwork:" + networkName + "; "
                            + "thirdPartyAdPlacementId:"
                            + placementId + ";"
                )
                // A successful load clears the backoff and lets the next loadAd go through.
                retryCount = 0.0
                loading = false

            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                LogUtil.e("applovin_inter", "onAdDisplayed")
                StatisticsManager.logRevenueEventWithValue("ad_show", entrance, networkName, AdUnitIds.mobpubMediaScreen, placementId, maxAd.revenue)
                // Stores the display time under this prefs key.
                AppPrefs.getInstance().putLong2("key_last_show_inter_timemillis", System.currentTimeMillis())
            }

            override fun onAdHidden(maxAd: MaxAd) {
                LogUtil.e("applovin_inter","onInterstitialVideoAdClosed:")
                StatisticsManager.logRevenueEventSimple("ad_close", entrance, networkName, AdUnitIds.mobpubMediaScreen,placementId)
                if (null != closeListener) {
                    closeListener!!.adClose(true)
                }
                // Reloads right after a close, so an ad can be ready for the next showAd.
                loadAd()
            }

            override fun onAdClicked(maxAd: MaxAd) {
                LogUtil.e("applovin_inter","onInterstitialVideoAdPlayClicked")
                StatisticsManager.logRevenueEventSimple("ad_click", entrance, networkName, AdUnitIds.mobpubMediaScreen,placementId)
            }
            override fun onAdLoadFailed(adUnitId: String, errorCode: MaxError) {
                LogUtil.e("applovin_inter","onAdLoadFailed:errorCode:" + errorCode)
                StatisticsManager.logEventWithDefaults("ad_failed", entrance, null, AdUnitIds.mobpubMediaScreen)
                // The delay is 2^min(6, retryCount) seconds: 2 s on the first failure, 8 s on the
                // third, and 64 s from the sixth on.
                retryCount++
                loading = false
                // exponential backoff, capped at 2^6 seconds
                val delayMillis: Long =
                    TimeUnit.SECONDS.toMillis(2.0.pow(Math.min(6.0, retryCount)).toLong())
                // The no-argument Handler is bound to the looper of the thread this callback runs
                // on.
                Handler().postDelayed({
                    // refresh = true keeps retryCount, so the backoff keeps growing instead of
                    // resetting.
                    loadAd(refresh = true)
                }, delayMillis)
            }
           override fun onAdDisplayFailed(maxAd: MaxAd, errorCode: MaxError) {
                LogUtil.e("applovin_inter","onAdDisplayFailed:errorCode:" + errorCode + " \n " + maxAd)
                StatisticsManager.logRevenueEventSimple("ad_error", entrance, networkName, AdUnitIds.mobpubMediaScreen,placementId)
                if (null != closeListener) {
                    closeListener!!.adClose(false)
                }
                loadAd()
            }


        })
        loadAd()
    }

    fun isReady():Boolean {
        return interstitialAd.isReady;
    }
   /**
    * A call is ignored while a load is in flight. Any call other than a retry resets the backoff,
    * and every accepted call replaces the stored entrance.
    */
   fun loadAd(entrance: String = this.entrance, refresh: Boolean = false) {
        if (loading) {
            LogUtil.e("applovin_inter", "adLoading no request")
            return
        }
        if (!refresh) {
            retryCount = 0.0
        }
        loading = true
        LogUtil.e("applovin_inter", "loadAd");
        this.entrance = entrance
        StatisticsManager.logEventWithDefaults("ad_request", entrance, null, AdUnitIds.mobpubMediaScreen)
        interstitialAd.loadAd()
    }

    /**
     * Returns true only when an ad was ready and shown; then the listener hears later, from
     * onAdHidden or onAdDisplayFailed. Otherwise it starts a load and calls the listener at once
     * with false.
     */
    fun showAd(
         entrance: String,
        adCloseListener: AdCloseListener?
    ): Boolean {
        if (canShow(entrance)) {
            StatisticsManager.logEventWithDefaults("ad_trigger", entrance, null, AdUnitIds.mobpubMediaScreen)
            if (isReady()) {
                this.entrance = entrance
                closeListener = adCloseListener
                interstitialAd.showAd(entrance)
                return true
            } else {
                loadAd(entrance)
            }
        }
        adCloseListener?.adClose(false)
        return false
    }

    private fun canShow(entrance: String): Boolean {
        return true
    }
}
