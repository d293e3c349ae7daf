/*
 * Wraps MoPub rewarded video, with Pangle added as a mediated network, behind one object that
 * initializes the SDK, loads ads, shows them and turns SDK callbacks into statistics events and
 * app callbacks. The constructor starts SDK initialization, and onInitializationFinished requests
 * the first ad for adId. loadAd maps an entrance to an ad unit through MopubMediaAdUtil, and
 * showAd plays a cached ad. Load results go to the AdLoadedListener, and close results go to the
 * close listener held by MopubMediaAdUtil's reward bean. rewardCount carries the reward from the
 * completion callback to the close callback, and mRemarkEntrance tags every statistic.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.media;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.FullscreenAdAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.PangleAdapterConfiguration;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.ADUtil;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.AdLoadedListener;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.RewardAdCloseListener;
import com.jalmezo.courier.lucky.rewards.win.base.stat.StatisticsManager;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.ToolUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MpMediaRewardTool implements SdkInitializationListener, MoPubRewardedVideoListener {
    public Activity activity;
    public String adId;
    public String mEntrance;
    public AdLoadedListener mLoadListener;
    /**
     * Set by onRewardedVideoCompleted and read by onRewardedVideoClosed. showAd resets it to 0 so
     * a reward from an earlier ad cannot carry over into the next close.
     */
    public int rewardCount = 0;

    /**
     * Tags every statistics event. It stays "APP" until showAd replaces it with the caller's
     * remark entrance.
     */
    public String mRemarkEntrance = "APP";
    /**
     * Fetched again from MopubMediaAdUtil's reward bean on show, close and playback error, so the
     * bean's current listener is used and not the one passed to showAd.
     */
    public RewardAdCloseListener mListener;

    public MpMediaRewardTool(Activity activity, String entranceId, String entrance, AdLoadedListener listener) {
        this.activity = activity;
        this.adId = entranceId;
        this.mEntrance = entrance;
        this.mLoadListener = listener;
        // The entrance ID passed in is used as the ad unit ID for SDK configuration, and Pangle
        // gets its app_id through the mediated network map.
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(entranceId);
        configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
        Map<String, String> networkConfigurations = new HashMap();
        networkConfigurations.put("app_id", MopubMediaAdUtil.pangleAppId());
        SdkConfiguration sdkConfiguration = configBuilder
                .withAdditionalNetwork(PangleAdapterConfiguration.class.getName())                                              .withMediatedNetworkConfiguration(PangleAdapterConfiguration.class.getName(), networkConfigurations)
                .build();
        // Initialization is asynchronous and reports back to this object through
        // onInitializationFinished, which makes the first load request.
        MoPub.initializeSdk(activity, sdkConfiguration, this);
        LogUtil.e("mopub_reward", "initializeSdk: MpMediaRewardTool mEntrance:"+entrance+" " +
                "MOBPUB_MEDIA_REWARD");
    }

    /**
     * Clears the close listener and unregisters from the SDK's global listener slot before
     * MoPub.onDestroy, so this instance gets no further callbacks.
     */
    public void destroy(){
        mListener = null;
        MoPubRewardedVideos.setRewardedVideoListener(null);
        MoPub.onDestroy(activity);
    }

    /**
     * An empty entrance returns with no request. If the SDK is ready and no ad is cached for the
     * entrance's unit, this requests one and records ad_request, throttled by
     * isNotFastRequestAdDoubleClick. A cached ad leads to no request. If the SDK is not ready,
     * initialization starts with curRewardId, but the load in onInitializationFinished uses adId.
     */
    public void loadAd(String entrance) {
        if (TextUtils.isEmpty(entrance)) return;
        String curRewardId = MopubMediaAdUtil.rewardId(entrance);
        if (MoPub.isSdkInitialized()) {
            LogUtil.e("mopub_reward", "loadAd entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance);
            if (!MoPubRewardedVideos.hasRewardedVideo(curRewardId)) {
                MoPubRewardedVideos.loadRewardedVideo(curRewardId);
                // The rewarded video listener is a single static slot, so registering here makes
                // this instance receive the load result even if another object registered last.
                MoPubRewardedVideos.setRewardedVideoListener(this);
                if (ADUtil.isNotFastRequestAdDoubleClick(mRemarkEntrance)) {
                    StatisticsManager.setStatWithInfoForAdSource("ad_request",mRemarkEntrance,null,"mobpub_media_reward", entrance);
                }
                LogUtil.e("mopub_reward", "AD_REQUEST loadAd entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" id:"+curRewardId);
            }
        } else {
            SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(curRewardId);
            configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
            Map<String, String> networkConfigurations = new HashMap();
            networkConfigurations.put("app_id", MopubMediaAdUtil.pangleAppId());
            SdkConfiguration sdkConfiguration = configBuilder
                    .withAdditionalNetwork(PangleAdapterConfiguration.class.getName())
                    .withMediatedNetworkConfiguration(PangleAdapterConfiguration.class.getName(),networkConfigurations)
                    .build();
            MoPub.initializeSdk(activity, sdkConfiguration, this);
        }
    }

    /**
     * Unlike loadAd, this records ad_request without the double-request throttle.
     */
    @Override
    public void onInitializationFinished() {
        MoPubRewardedVideos.loadRewardedVideo(adId);
        MoPubRewardedVideos.setRewardedVideoListener(this);
        StatisticsManager.setStatWithInfoForAdSource("ad_request",mRemarkEntrance,null,"mobpub_media_reward", mEntrance);
        LogUtil.e("mopub_reward", "onInitializationFinished: AD_REQUEST entrance: "+mEntrance+" mRemarkEntrance："+mRemarkEntrance+" MOBPUB_MEDIA_REWARD adid:"+adId);
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        String entrance = MopubMediaAdUtil.getRewardEntrance(adUnitId);
        LogUtil.e("mopub_reward", "onRewardedVideoClicked entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance);
        String source = getAdSource(adUnitId);
        StatisticsManager.setStatWithInfoForAdSource("ad_click",mRemarkEntrance,source,"mobpub_media_reward",entrance);
    }

    /**
     * The statistics event and the listener call happen only when isNotFastCloseAdDoubleClick
     * allows them. The reload of the entrance stored by showAd at the end still runs for throttled
     * closes.
     */
    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        if (ADUtil.isNotFastCloseAdDoubleClick(mRemarkEntrance)) {
            String source = getAdSource(adUnitId);
            String entrance = MopubMediaAdUtil.getRewardEntrance(adUnitId);
            this.mListener = MopubMediaAdUtil.getmRewardAdBeanInfo().getmRewardAdCloseListener();
            StatisticsManager.setStatWithInfoForAdSource("ad_close",mRemarkEntrance,source,"mobpub_media_reward",entrance);
            LogUtil.e("mopub_reward","onRewardedVideoClosed entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance);
            if (mListener != null) {
                // Any positive amount is reported as reward 1: for example, a completion amount of
                // 5 gives adClose(true, 1), then rewardCount returns to 0.
                if(rewardCount > 0){
                    LogUtil.e("mopub_reward","onRewardedVideoClosed entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" mListener no null reward:1");
                    mListener.adClose(true, 1);
                    rewardCount = 0;
                }else{
                    LogUtil.e("mopub_reward","onRewardedVideoClosed entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" mListener no null reward:0");
                    mListener.adClose(true, 0);
                }
            }else{
                LogUtil.e("mopub_reward","onRewardedVideoClosed entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" mListener null");
            }
        }
        // Preloads the next ad for the entrance last passed to showAd.
        loadAd(MopubMediaAdUtil.getmRewardAdBeanInfo().getEntrance());
    }

    /**
     * Only the first unit ID in the set is used to find the entrance for the statistic. An
     * exception there is swallowed, and the reward amount is stored whatever happens.
     */
    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        if(adUnitIds != null && adUnitIds.toArray().length > 0){
            try {
                String entrance = MopubMediaAdUtil.getRewardEntrance((String)adUnitIds.toArray()[0]);
                LogUtil.e("mopub_reward","onRewardedVideoCompleted: entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" reward:"+reward.getAmount());
                StatisticsManager.setStatWithInfoForAdSource("ad_complete", mRemarkEntrance,null, "mobpub_media_reward", entrance);
            } catch (Exception e) {}
        }
        this.rewardCount = reward.getAmount();
        if (this.rewardCount <= 1 && this.rewardCount > 0) {
            this.rewardCount = 1;
        }
    }

    /**
     * isNotFastAdDoubleStat is keyed by entrance and event name. A suppressed duplicate also skips
     * the adLoaded(false) callback.
     */
    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        String entrance = MopubMediaAdUtil.getRewardEntrance(adUnitId);
        if (ADStatUtil.isNotFastAdDoubleStat(entrance, "ad_failed")) {
            LogUtil.e("mopub_reward", "onRewardedVideoLoadFailure:entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance);
            StatisticsManager.setStatWithInfoForAdSource("ad_failed",mRemarkEntrance,null,"mobpub_media_reward",entrance);
            if(mLoadListener != null){
                mLoadListener.adLoaded(entrance,false);
            }
        }
    }

    /**
     * Same dedup as the failure callback: a suppressed duplicate sends neither the statistic nor
     * adLoaded(true).
     */
    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        String source = getAdSource(adUnitId);
        String entrance = MopubMediaAdUtil.getRewardEntrance(adUnitId);
        if (ADStatUtil.isNotFastAdDoubleStat(entrance, "ad_loaded")) {
            LogUtil.e("mopub_reward", "onRewardedVideoLoadSuccess: entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" adUnitId:"+adUnitId);
            StatisticsManager.setStatWithInfoForAdSource("ad_loaded",mRemarkEntrance,source,"mobpub_media_reward",entrance);
            if(mLoadListener != null){
                mLoadListener.adLoaded(entrance,true);
            }
        }
    }

    /**
     * A playback error is reported to the close listener as a close with no reward. rewardCount is
     * cleared only when a listener exists, and a reload follows in every case.
     */
    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        this.mListener = MopubMediaAdUtil.getmRewardAdBeanInfo().getmRewardAdCloseListener();
        String entrance = MopubMediaAdUtil.getRewardEntrance(adUnitId);
        LogUtil.e("mopub_reward","onRewardedVideoPlaybackError entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance);
        StatisticsManager.setStatWithInfoForAdSource("ad_error",mRemarkEntrance,null,"mobpub_media_reward",entrance);
        if (this.mListener != null) {
            mListener.adClose(true, 0);
            rewardCount = 0;
        }
        loadAd(MopubMediaAdUtil.getmRewardAdBeanInfo().getEntrance());
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        String entrance = MopubMediaAdUtil.getRewardEntrance(adUnitId);
        LogUtil.e("mopub_reward", "onRewardedVideoStarted entrance: "+entrance+" mRemarkEntrance："+mRemarkEntrance+" adUnitId:"+adUnitId);
    }


    /**
     * Reads private SDK state by reflection: the manager singleton, then its rewarded-ad data,
     * then the map from ad unit to adapter. The adapter's base ad class name is reduced to a short
     * network name by ToolUtil.extractSourceName. Any failure, such as a renamed field or no
     * adapter for the unit, returns "".
     */
    private String getAdSource(String adUnitId) {
        try {
            Class aClass;
            aClass = Class.forName(MoPubRewardedVideoManager.class.getName());
            Field field = aClass.getDeclaredField("sInstance");
            field.setAccessible(true);
            // sInstance is a static field, so the argument passed to get is ignored.
            MoPubRewardedVideoManager sInstance = (MoPubRewardedVideoManager) field.get(MoPubRewardedVideoManager.class);

            field = aClass.getDeclaredField("mRewardedAdData");
            field.setAccessible(true);
            Object mRewardedAdData = field.get(sInstance);

            // Looks up the field on the runtime class of the data object, which need not be known
            // at compile time.
            aClass = Class.forName(mRewardedAdData.getClass().getCanonicalName());
            field = aClass.getDeclaredField("mAdUnitToAdAdapterMap");
            field.setAccessible(true);
            Map<String, FullscreenAdAdapter> map = (Map<String, FullscreenAdAdapter>) field.get(mRewardedAdData);
            FullscreenAdAdapter fullscreenAdAdapter = map.get(adUnitId);
            String source = fullscreenAdAdapter.getBaseAdClassName();
            return ToolUtil.extractSourceName(source);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stores the entrance in the reward bean so that later close or error callbacks reload the
     * same entrance. It also sets the statistics tag, re-registers this instance as the listener
     * and clears rewardCount before trying to show.
     */
    public void showAd(String entrance, String remarkEntrance,RewardAdCloseListener listener) {
        MopubMediaAdUtil.getmRewardAdBeanInfo().setEntrance(entrance);
        this.mRemarkEntrance = remarkEntrance;
        MoPubRewardedVideos.setRewardedVideoListener(this);
        LogUtil.e("mopub_reward", "showAd: entrance: "+entrance+" mRemarkEntrance："+this.mRemarkEntrance+" MpMediaRewardTool:"+toString());
        this.mListener = MopubMediaAdUtil.getmRewardAdBeanInfo().getmRewardAdCloseListener();
        if (mListener != null) {
            LogUtil.e("mopub_reward", "showAd: entrance: "+entrance+" mRemarkEntrance："+this.mRemarkEntrance+" mListener:no null");
        } else {
            LogUtil.e("mopub_reward", "showAd: entrance: "+entrance+" mRemarkEntrance："+this.mRemarkEntrance+" mListener: null");
        }
        rewardCount = 0;
        String curRewardId = MopubMediaAdUtil.rewardId(entrance);
        // With no cached ad, the caller is told at once through adClose(false, 0). The reload
        // happens only inside the listener check, so with no listener nothing is requested here.
        if (MoPubRewardedVideos.hasRewardedVideo(curRewardId)) {
            MoPubRewardedVideos.showRewardedVideo(curRewardId);
            // ad_show is recorded only when isNotFastShowAdDoubleClick allows it. The show call
            // above runs either way.
            if (ADUtil.isNotFastShowAdDoubleClick(this.mRemarkEntrance)) {
                String source = getAdSource(curRewardId);
                StatisticsManager.setStatWithInfoForAdSource("ad_show", this.mRemarkEntrance, source, "mobpub_media_reward", entrance);
            }
        } else {
            LogUtil.e("mopub_reward", "showAd:entrance: "+entrance+" mRemarkEntrance："+this.mRemarkEntrance+" adClose");
            if(mListener != null){
                mListener.adClose(false, 0);
                loadAd(MopubMediaAdUtil.getmRewardAdBeanInfo().getEntrance());
            }
        }
    }
}
