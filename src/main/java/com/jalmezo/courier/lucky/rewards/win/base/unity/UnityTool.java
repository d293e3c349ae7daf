/*
 * Entry points for showing interstitial and rewarded ads and for passing cash-out, feedback, email
 * and rating requests on to their managers. initAdUnit lazily builds one InterstitialAdManager and
 * one RewardedAdManager that both show methods share, and until it has run a show call only
 * triggers that setup. Each show method drops taps that come within 500 ms of the last accepted
 * one, then on the UI thread resolves an Activity, checks the entrance with AdConfigManager and
 * reports a failed close to the listener when the ad can't be shown. A rewarded ad that isn't
 * ready gets a loading dialog and one retry five seconds later.
 */
package com.jalmezo.courier.lucky.rewards.win.base.unity;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.AdCloseListener;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.RewardAdCloseListener;
import com.jalmezo.courier.lucky.rewards.win.base.listener.LoadingDialogListener;
import com.jalmezo.courier.lucky.rewards.win.base.listener.RateDialogListener;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.AdConfigManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.EmailManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.FeedbackManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.ApplyCashOutListener;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.CashOutForm;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.CashOutManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.GetCashOutConfigListener;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.GetCashOutRecordsListener;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.TaskManager;

import ads.applovin.AdUnitIds;
import ads.applovin.interstitial.InterstitialAdManager;
import ads.applovin.interstitial.RewardedAdManager;
import app.sdk.core.lib.module.common.base.rate.RateDialogHelper;
import app.stat.prefs.AppPrefs;
import app.sdk.core.lib.module.common.base.ui.dialog.LoadingDialog;

public class UnityTool {
    /**
     * Set on the first initAdUnit call only and never reset.
     */
    private static long firstInitTime = 0;
    /**
     * Both managers are created only through initAdUnit; while they are null the show methods run
     * setup instead of showing.
     */
    static private InterstitialAdManager sInterstitialAdManager = null;
    static private RewardedAdManager sRewardedAdManager = null;


  @Keep public static void initAdUnit(Activity activity){
      LogUtil.e("applovin", "initAdUnit");
      if(firstInitTime == 0) {
          firstInitTime = System.currentTimeMillis();
      }
      AdUnitIds adUnitIds = AdUnitIds.INSTANCE;
      // The rewarded manager is built before the interstitial one, and each helper returns early
      // if its manager exists, so later calls keep the activity and unit ids from the first call.
      initRewardAd(activity, adUnitIds.getRewardUnitId());
      initInterAd(activity, adUnitIds.getInterUnitId());
  }

    private static void initInterAd(Activity activity, String unitId) {
        if(sInterstitialAdManager == null){
            sInterstitialAdManager = new InterstitialAdManager(activity, unitId);
        }
    }

    private static void initRewardAd(Activity activity, String unitId) {
        if(sRewardedAdManager == null){
            sRewardedAdManager = new RewardedAdManager(activity, unitId);
        }
    }

    public static void destoryNative(){

    }

    /**
     * Shows a loading dialog and after five seconds, only if it is still showing, dismisses it and
     * calls showAd again with true as the last argument; if the dialog is gone by then nothing
     * more happens here, and its finish callback reports adClose(false, 0).
     */
    private static void rewardAdDelayLoading(Activity activity, String entrance, RewardAdCloseListener closeListener) {
        LoadingDialog loadingDialog = new LoadingDialog(activity, new LoadingDialogListener() {
            @Override
            public void finish() {
                if(closeListener != null){
                    closeListener.adClose(false, 0);
                }
            }
        });

        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });

        TaskManager.execTaskOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    // With no manager the retry can't run, so the listener gets a failed close
                    // with a reward of 0.
                    if(sRewardedAdManager != null) {
                        sRewardedAdManager.showAd(activity, entrance, closeListener, true);
                    }else{
                        if(closeListener != null){
                            closeListener.adClose(false, 0);
                        }
                    }
                }
            }
        }, 5 * 1000L);
    }

    /**
     * Returns at once with no listener callback when called within 500 ms of the last accepted
     * tap, and that tap time is shared with showRewardAD and any other isFastDoubleClick caller,
     * so a caller waiting on adClose hears nothing for this call.
     */
    @Keep public static void showFullVideoAD(boolean isFromUnity, String entrance, AdCloseListener listener){
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        LogUtil.e("applovin_inter", "showInterAD: "+ entrance);
        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                // isFromUnity picks the Unity activity over the current foreground activity; a
                // null result ends with adClose(false).
                Activity activity = AppUtils.getWeakActivity(isFromUnity);
                if(activity == null){
                    if(listener != null){
                        listener.adClose(false);
                    }
                    return;
                }
                boolean configOpen = AdConfigManager.getInstance().isConfigOpen(entrance);
                if(!configOpen){
                    if(listener != null){
                        listener.adClose(false);
                    }
                    return;
                }
                // Without a manager, setup runs but this request shows nothing and the listener
                // isn't called.
                if(sInterstitialAdManager != null){

                    // An interstitial that isn't ready fails at once; unlike the rewarded path it
                    // gets no delayed retry.
                    if(sInterstitialAdManager.isReady()) {
                        sInterstitialAdManager.showAd(entrance, listener);
                    }else{
                        if(listener != null){
                            listener.adClose(false);
                        }
                    }
                }else{
                    initAdUnit(activity);
                }
            }
        });

    }

    // 展示banner广告
    @Keep public static void showBannerAds() {

    }

    public static void showNativeAd(String key, int x, int y){

    }

    public static void showNativeAd(String key, FrameLayout frameLayout){

    }

    public static void hideNativeAd(){

    }

    public static void destroyBannerView(){

    }

    /**
     * Follows the same steps as showFullVideoAD, but every failure reports adClose(false, 0), and
     * a fast repeat tap returns with no callback.
     */
    @Keep public static void showRewardAD(boolean isFromUnity, String entrance, RewardAdCloseListener listener){
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppUtils.getWeakActivity(isFromUnity);
                if(activity == null){
                    if(listener != null){
                        listener.adClose(false, 0);
                    }
                    return;
                }
                boolean configOpen = AdConfigManager.getInstance().isConfigOpen(entrance);
                if(!configOpen){
                    if(listener != null){
                        listener.adClose(false, 0);
                    }
                    return;
                }
                if(sRewardedAdManager != null){
                    // showAd reports whether it could show; false leads to the five-second loading
                    // dialog and retry instead of an immediate failure.
                    boolean showAd = sRewardedAdManager.showAd(activity, entrance, listener, false);
                    if(!showAd){
                        rewardAdDelayLoading(activity, entrance, listener);
                    }
                }else{
                    // As with interstitials, a missing manager only triggers setup and the
                    // listener gets no callback.
                    initAdUnit(activity);
                }
            }
        });
    }

    public static void applyCashOut(long uid, String nickName,
                                    float coin, float cash,
                                    String cashOutType,
                                    String participantAccount,
                                    String participantName,
                                    String participantPhone, ApplyCashOutListener listener) {
        // The arguments go into the form in the same order, and the result comes back only through
        // the listener.
        CashOutForm form = new CashOutForm(uid, nickName, coin, cash, cashOutType, participantAccount, participantName, participantPhone);
        CashOutManager.getInstance().applyCashOut(form, listener);
    }
    public static void getCashOutRecordsJson(GetCashOutRecordsListener listener){
        CashOutManager.getInstance().getCashOutRecords(listener);
    }

    public static void getCashOutConfigJson(GetCashOutConfigListener listener){
        CashOutManager.getInstance().getCashOutConfigJson(listener);
    }

    public static String getCashOutRateJson(){
        return CashOutManager.getInstance().getCashOutRateJson();
    }

    /**
     * 意见反馈
     * @param contact
     * @param feedbackListener
     */
    public static void feedback(String contact, FeedbackManager.FeedbackListener feedbackListener){
        FeedbackManager.getInstance().feedback(contact, feedbackListener);
    }

    /**
     * 邮件反馈
     * @param feedbackContent
     * @param emailResponseListener
     */
    @Keep public static void email(String feedbackContent, EmailManager.EmailResponseListener emailResponseListener){
        EmailManager.getInstance().email(feedbackContent, emailResponseListener);
    }

    /**
     * Always uses the Unity activity; if there is none, finish(false) is reported on the UI thread
     * and no dialog appears.
     */
    public static void showRateDialog(RateDialogListener rateDialogListener){
        TaskManager.execTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppUtils.getWeakActivity(true);
                if(activity == null){
                    if(rateDialogListener != null){
                        rateDialogListener.finish(false);
                    }
                    return;
                }
                RateDialogHelper.show(activity, rateDialogListener);
            }
        });
    }

    @Keep public static void showRateDialog(Activity activity, RateDialogListener rateDialogListener){
        // Uses the given activity directly, without moving to the UI thread or checking for null.
        RateDialogHelper.showWithActivity(activity, rateDialogListener);
    }
    public static long getNetTimeStamp(){
        // Estimates server time as the stored server timestamp plus the local time passed since it
        // was stored: server 1000000 stored at local 990000, with local now 995000, gives 1000000
        // + 5000 = 1005000; with neither key stored both -1 defaults cancel and the result equals
        // the local clock.
        long nowNetSysTime = AppPrefs.getInstance().getLong("key_net_timestamp", -1);
        long localSysTime = AppPrefs.getInstance().getLong("key_local_timestamp", -1);
        long interSysTime = System.currentTimeMillis() - localSysTime;
        long currNetTime = nowNetSysTime + interSysTime;
        LogUtil.e("cqw", "interSysTime:"+interSysTime+" currNetTime:"+currNetTime);
        return currNetTime;
    }

    /**
     * 是不是推送用户
     *
     * @return
     */
    public static boolean isPushUser() {
        // Reads a stored flag that is false when it was never written.
        return AppPrefs.getInstance().getBoolean("key_firebase_cloud_messaging", false);
    }
}
