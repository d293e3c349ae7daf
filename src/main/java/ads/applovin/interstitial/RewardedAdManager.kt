/*
 * Keeps one AppLovin MAX rewarded ad loaded for an activity and reports each step of its life to
 * StatisticsManager under the current entrance tag. Construction installs the listener and starts
 * the first load. loadAd requests a new ad unless one is already in flight, and the listener
 * clears that flag on load or on failure. A failed load is retried after a growing delay, and each
 * close or display failure asks for a reload. showAd either shows a ready ad and hands the
 * caller's close listener to the listener callbacks, or starts a load and reports a failed close
 * at once.
 */
package ads.applovin.interstitial

import ads.applovin.AdUnitIds
import ads.applovin.AppLovinHelper
import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.RewardAdCloseListener
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil
import statistics.StatisticsManager
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RewardedAdManager(activity: Activity, adUnitId: String) {
    private var rewardedAd: MaxRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
    /**
     * Counts consecutive failed loads and is held as a Double so it can feed pow directly. A
     * successful load resets it, and so does any loadAd call not made from the retry path.
     */
    private var retryAttempt = 0.0

    /**
     * Guards loadAd against overlapping requests: it is set when a request starts and cleared only
     * in onAdLoaded and onAdLoadFailed.
     */
    private var isLoading = false
    /**
     * Tag attached to every statistics event; each loadAd call overwrites it, and so does showAd
     * when an ad is ready.
     */
    private var entrance: String
    /**
     * Listener from the latest showAd call that found an ad ready; it stays set after the ad
     * closes, so a later hide or display failure calls it again.
     */
    private var closeListener: RewardAdCloseListener? = null

    init {
        entrance = AdUnitIds.rewardEntrance
        rewardedAd.setListener(object : MaxRewardedAdListener {

            // Per-listener reward state, reset on every successful load so that an amount from a
            // previous ad cannot leak into the next close report.
            private var rewardCount = 0
            private var rewardCompleted = false
            private var adNetwork: String? = null
            private var placementId: String? = null

            override fun onAdLoaded(ad: MaxAd) {
                LogUtil.e(TAG, "onRewardedVideoAdLoaded:" + ad.networkName)
                adNetwork = AppLovinHelper.normalizeNetworkName(ad.networkName)
                placementId = AppLovinHelper.extractPlacementId(ad)
                StatisticsManager.logRevenueEventSimple(
                    "ad_loaded", entrance, adNetwork, AdUnitIds.getMediaReward(), placementId
                )
                LogUtil.d(
                    TAG,
                    "onAdLoaded: adNetwork:$adNetwork; thirdPartyAdPlacementId:$placementId;"
                )

                retryAttempt = 0.0
                rewardCount = 0
                rewardCompleted = false
                isLoading = false
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                LogUtil.e(TAG, "onAdLoadFailed:errorCode:$error")
                StatisticsManager.logEventWithDefaults(
                    "ad_failed", entrance, null, AdUnitIds.getMediaReward()
                )
                // The delay is two to the power of the failure count, with the exponent capped at
                // six: the first failure waits 2 s, the third waits 8 s, and the sixth and every
                // later one wait 64 s.
                retryAttempt++
                isLoading = false
                // Exponential backoff, capped at 2^6 seconds
                val delayMillis =
                    TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.coerceAtMost(6.0)).toLong())

                // A Handler built with no arguments binds to the calling thread's looper, so the
                // retry runs on whichever thread delivered this callback.
                val handler = Handler()
                // keepRetryAttempt stops loadAd from resetting the counter, so the backoff keeps
                // growing across repeated failures.
                handler.postDelayed({ loadAd(keepRetryAttempt = true) }, delayMillis)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                LogUtil.e(TAG, "onAdDisplayed:$adNetwork")

                StatisticsManager.logRevenueEventWithValue(
                    "ad_show",
                    entrance,
                    adNetwork,
                    AdUnitIds.getMediaReward(),
                    placementId,
                    ad.revenue
                )
            }

            override fun onAdHidden(ad: MaxAd) {
                LogUtil.e(TAG, "onRewardedVideoAdClosed:rewardCount:$rewardCount")
                StatisticsManager.logRevenueEventSimple(
                    "ad_close", entrance, adNetwork, AdUnitIds.getMediaReward(), placementId
                )

                // Reports the amount gathered by onUserRewarded, which is zero if no reward
                // arrived, then preloads the next ad.
                closeListener?.adClose(true, rewardCount)
                loadAd()
            }

            override fun onAdClicked(ad: MaxAd) {
                LogUtil.e(TAG, "onAdClicked")
                StatisticsManager.logRevenueEventSimple(
                    "ad_click", entrance, adNetwork, AdUnitIds.getMediaReward(), placementId
                )
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                LogUtil.e(TAG, "onAdDisplayFailed:errorCode:$error \n $ad")
                StatisticsManager.logRevenueEventSimple(
                    "ad_error", entrance, adNetwork, AdUnitIds.getMediaReward(), placementId
                )

                closeListener?.adClose(false, 0)
                loadAd()
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                LogUtil.e(TAG, "onUserRewarded: amount:${reward.amount}")
                // A positive amount wins. With no amount, a video already flagged complete counts
                // as one reward, and otherwise none counts; for example, amount 0 after
                // onRewardedVideoCompleted gives rewardCount 1.
                if (reward.amount > 0) {
                    rewardCount = reward.amount
                } else if (rewardCompleted) {
                    // No amount given, but the video was watched to the end
                    rewardCount = 1
                    rewardCompleted = false
                } else {
                    rewardCount = 0
                }
            }

            override fun onRewardedVideoStarted(ad: MaxAd) {
                LogUtil.e(TAG, "onRewardedVideoStarted:")
                rewardCompleted = false
            }

            override fun onRewardedVideoCompleted(ad: MaxAd) {
                LogUtil.e(TAG, "onRewardedVideoCompleted:")
                rewardCompleted = true
            }
        })
        loadAd()
    }

    fun isReady(): Boolean {
        return rewardedAd.isReady
    }

    /**
     * The entrance default reads the current tag, so a plain loadAd() keeps it, while passing a
     * value replaces it for all later events.
     */
    fun loadAd(entrance: String = this.entrance, keepRetryAttempt: Boolean = false) {
        if (isLoading) {
            LogUtil.e(TAG, "adLoading no request")
            return
        }
        if (!keepRetryAttempt) {
            retryAttempt = 0.0
        }
        isLoading = true
        LogUtil.e(TAG, "loadAd")
        this.entrance = entrance
        StatisticsManager.logEventWithDefaults("ad_request", entrance, null, AdUnitIds.getMediaReward())
        rewardedAd.loadAd()
    }

    fun showAd(
        activity: Activity, entrance: String, closeListener: RewardAdCloseListener?, silent: Boolean
    ): Boolean {
        if (!silent) {
            StatisticsManager.logEventWithDefaults(
                "ad_trigger", entrance, null, AdUnitIds.getMediaReward()
            )
        }
        // The entrance and listener are stored only when an ad is ready; the listener then hears
        // the outcome later from onAdHidden or onAdDisplayFailed.
        if (isReady()) {
            this.entrance = entrance
            this.closeListener = closeListener
            MaxRewardedAd.updateActivity(activity)
            rewardedAd.showAd(entrance)
            return true
        } else {
            // When no ad is ready, a load starts under the requested entrance and the caller is
            // told right away that no ad was shown.
            loadAd(entrance)
        }
        closeListener?.adClose(false, 0)
        return false
    }

    companion object {
        private const val TAG = "applovin_reward"
    }
}
