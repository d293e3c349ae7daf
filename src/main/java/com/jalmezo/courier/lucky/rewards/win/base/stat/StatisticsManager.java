/*
 * Collects device, install and attribution details and reports each analytics event twice: as a
 * POST to the stat service through Retrofit and as a Firebase Analytics event. getInstance builds
 * the static shared state once: a Mobile describing the device and user, a single Stat reused for
 * every event, the Retrofit service and the Firebase handle. Every posting variant takes the class
 * lock, gets the shared objects back through getmStat and getmMobile (which refresh attribution
 * data and reset per-event fields), writes the event's own fields, encodes the Mobile JSON and
 * enqueues the call. A failed call resends itself with a smaller retry count, while Firebase is
 * logged only on the first attempt.
 */
package com.jalmezo.courier.lucky.rewards.win.base.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.Mobile;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.Stat;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.DisplayUtils;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.Machine;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.StatAppUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;

import com.google.gson.Gson;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import app.network.api.StatApi;
import app.network.crypto.DesCipher;
import app.network.retrofit.RetrofitProvider;
import app.stat.prefs.AppPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StatisticsManager {

    /**
     * Volatile so that a thread which sees a non-null instance outside the lock also sees the
     * static fields written before it inside getInstance.
     */
    public static volatile StatisticsManager mInstance;
    public static Context mContext;
    /**
     * One Mobile and one Stat serve the whole process; each event overwrites the same objects
     * instead of making new ones, which is why the posting methods fill and post them under the
     * class lock.
     */
    public static Mobile mMobile;
    public static Stat mStat;
    public static Retrofit mStatRetrofit;
    public static StatApi mStatService;
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * These instance fields keep their -1 or empty defaults here; this class only reads them in
     * toString, while event data travels in the static Mobile and Stat.
     */
    public String packageName = "";
    public Integer appVersion = -1;
    public String appVersionName = "";
    public String mobileId = "";
    public Integer os = -1;
    public String osVersion = "";
    public String phoneModel = "";
    public Double screenInch = -1d;
    public String screenWH = "";
    public Integer dpi = -1;
    public Boolean isUpgradeUser = false;
    public String country = "";
    public String lang = "";
    public String mediaSource = "";
    public String adCampaign = "";
    public String adGroup = "";
    public String adSet = "";
    public Integer installDays = -1;
    public String netType = "";

    public void init(Context context) {
        StatAppUtil.getProcessName(context);
        StatAppUtil.getAppChannel(context);
    }

    /**
     * Resets the per-event fields so one event's entrance, location, remark, ad network or
     * operation type does not leak into the next.
     */
    private void clearRubbishData() {
        mStat.setEvent(null);
        mStat.setEntrance(null);
        mStat.setLocation(null);
        mStat.setRemark(null);
        mStat.setRemark2(null);
        mStat.setPlan(null);
        mStat.setAdNetwork(null);
        mStat.setOperationType(0);
    }

    public static void firebaseStat(String event, String entrance, String location, String remark,
                                                String remark2, String plan) {
        // The mobile id user property is set again before every event rather than once, so each
        // logged event goes out with it attached.
        mFirebaseAnalytics.setUserProperty("step_mobile_id", StatAppUtil.getAndroidId(HappyCourierApp.getAppContext()));

        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        bundle.putString("location", location);
        bundle.putString("remark", remark);
        bundle.putString("remark2", remark2);
        bundle.putString("plan", plan);

        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Same as firebaseStat, except the third value is stored under "network". The
     * caller in this file passes null for plan.
     */
    public static void firebaseStatForAdSource(String event, String entrance, String adNetwork, String remark,
                                                String remark2, String plan) {
        mFirebaseAnalytics.setUserProperty("step_mobile_id", StatAppUtil.getAndroidId(AppUtils.getAppContext()));

        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        bundle.putString("network", adNetwork);
        bundle.putString("remark", remark);
        bundle.putString("remark2", remark2);
        bundle.putString("plan", plan);

        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Lazily builds the singleton and all static state under the class lock. The order matters:
     * mContext, mMobile and mStat must exist before the three init calls, which read mContext and
     * write into mMobile and mStat, and mInstance is set last, once they are filled.
     */
    public static StatisticsManager getInstance() {
        // Unlocked check for the fast path, then a second check inside the lock, so two threads
        // racing on first use build the shared state only once.
        if (mInstance == null) {
            synchronized (StatisticsManager.class) {
                if (mInstance == null) {
                    mContext = AppUtils.getAppContext();
                    mMobile = new Mobile();
                    mStat = new Stat();
                    // The Retrofit service is created once here and reused for every stat post.
                    mStatRetrofit = RetrofitProvider.getStatRetrofit();
                    mStatService = mStatRetrofit.create(StatApi.class);

                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppUtils.getAppContext());

                    initFirstTimeLaunch();
                    initUserInfo();
                    initStatInfo();
                    mInstance = new StatisticsManager();
                }
            }
        }

        return mInstance;
    }

    public static void getOtherMobileInfo() {
        // Re-read from preferences on every getmMobile call, so attribution values saved after
        // startup reach the next event; the keys match those read in getOtherStatInfo.
        mMobile.setAdCampaign(AppPrefs.getInstance().getString("shot_adc", ""));
        mMobile.setMediaSource(AppPrefs.getInstance().getString("shot_ms", ""));
        mMobile.setInstallDays(StatAppUtil.getInstallDays());

        // The network type is turned into a string by concatenating it with an empty string.
        mMobile.setNetType(Machine.getNetworkType(mContext) + "");
    }

    public static void getOtherStatInfo() {
        // All of these are re-read per event. When a key is absent the defaults apply: empty
        // strings, agent code "1" and first install true.
        mStat.setAdCampaign(AppPrefs.getInstance().getString("shot_adc", ""));
        mStat.setAgentCode(AppPrefs.getInstance().getString("shot_agent_code", "1"));
        mStat.setMediaSource(AppPrefs.getInstance().getString("shot_ms", ""));
        mStat.setAdCampaignId(AppPrefs.getInstance().getString("shot_ad_campaign_id", ""));
        mStat.setAdCreativeId(AppPrefs.getInstance().getString("shot_ad_creavive_id", ""));
        mStat.setAdSet(AppPrefs.getInstance().getString("shot_ad_set_id", ""));
        mStat.setAdSiteId(AppPrefs.getInstance().getString("shot_ad_site_id", ""));
        mStat.setFirstInstall(AppPrefs.getInstance().getBoolean("shot_ad_is_first_install", true));
        mStat.setInstallDays(StatAppUtil.getInstallDays());

        mStat.setNetType(Machine.getNetworkType(mContext) + "");
        // Stamped here, so each event, and each retry (which calls getmStat again), carries the
        // time it was built rather than the time of the first attempt.
        mStat.setLogTime(System.currentTimeMillis());
        mStat.setInstallDaysNature(StatAppUtil.getInstallRawDay());
    }

    public static Stat getStatWithInfo(String event, String entrance, String location, String remark) {
        // Fills and returns the shared Stat without posting it, so the next getmStat or posting
        // call clears or overwrites these four fields.
        mStat = getInstance().getmStat();

        mStat.setEvent(event);
        mStat.setEntrance(entrance);
        mStat.setLocation(location);
        mStat.setRemark(remark);

        return mStat;
    }

    private PackageInfo getVersionInfo() {
        PackageInfo pi = null;
        // Returns null when the package manager cannot find this package; the exception is only
        // printed.
        PackageManager pm = mContext.getPackageManager();
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static StatApi getmStatService() {
        // Forces initialization first, so mStatService is not null even when this is the first
        // call into the class.
        getInstance();
        return mStatService;
    }

    public static void initFirstTimeLaunch() {
       // -1 is the default for a missing key and any negative value counts as missing. On the
       // first launch the current time T is stored; every later launch reads T back, so firstDate
       // stays the first-open time.
       long firstTime = AppPrefs.getInstance().getLong("key_first_open_time", -1);
       if (firstTime < 0) {
           firstTime = System.currentTimeMillis();
           AppPrefs.getInstance().putLong2("key_first_open_time", firstTime);
       }

       mStat.setFirstDate(firstTime);
    }

    public static void initStatInfo() {
        // Device and build values read once at initialization; unlike the fields in
        // getOtherStatInfo they are not refreshed per event.
        mStat.setAppVersion(StatAppUtil.getVersionCode(mContext));
        mStat.setAppRawVersion(AppPrefs.getInstance().getFirstInstallCode());
        mStat.setAppVersionName(StatAppUtil.getVersionName(mContext));
        mStat.setPackageName(mContext.getPackageName());
        // Stat takes its mobile id from getRawAndroidId, while Mobile uses getAndroidId with the
        // app context; the two come from separate helpers.
        mStat.setMobileId(Machine.getRawAndroidId());
        mStat.setOsVersion(Build.VERSION.RELEASE);
        mStat.setPhoneModel(Build.MODEL);
        mStat.setScreenInch(DisplayUtils.getScreenInch(mContext));
        mStat.setScreenWH(DisplayUtils.screenWH(mContext));
        mStat.setDpi(DisplayUtils.dpi(mContext));
        mStat.setUpgradeUser(AppPrefs.getInstance().isVersionChanged());
        mStat.setCountry(StatAppUtil.getSimCountry(mContext));
        mStat.setLang(Machine.getLanguage(mContext));
    }

    public static void initUserInfo() {
        mMobile.setAppVersion(StatAppUtil.getVersionCode(mContext));
        mMobile.setAppRawVersion(AppPrefs.getInstance().getFirstInstallCode());
        mMobile.setAppVersionName(StatAppUtil.getVersionName(mContext));
        mMobile.setPackageName(mContext.getPackageName());
        mMobile.setMobileId(Machine.getAndroidId(HappyCourierApp.getAppContext()));

        try {
           // Reading the MAC may throw; the empty catch leaves macMd5 unset instead of letting
           // initialization fail.
           final String macAddress = Machine.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                // MD5 yields 16 bytes and encodeHex turns them into 32 lowercase hex characters,
                // so only the hash is set on Mobile; a null or empty address is skipped by
                // isEmpty.
                String value = new String(Hex.encodeHex(DigestUtils.md5(macAddress)));
                mMobile.setMacMd5(value);
            }
        } catch (Exception e) {

        }

        mMobile.setOsVersion(Build.VERSION.RELEASE);
        mMobile.setPhoneModel(Build.MODEL);
        mMobile.setScreenInch(DisplayUtils.getScreenInch(mContext));
        mMobile.setScreenWH(DisplayUtils.screenWH(mContext));
        mMobile.setDpi(DisplayUtils.dpi(mContext));
        mMobile.setUpgradeUser(AppPrefs.getInstance().isVersionChanged());
        mMobile.setCountry(StatAppUtil.getSimCountry(mContext));
        mMobile.setLang(Machine.getLanguage(mContext));
        // Token and user id are captured at initialization; setMobileId reads them again later.
        mMobile.setUserToken(AppPrefs.getInstance().getUserToken());
        mMobile.setUserId(AppPrefs.getInstance().getUserId());
    }

    public static void setMobileId() {
        // Going through getInstance guarantees the statics exist; getmStat and getmMobile also
        // refresh attribution data and reset the event fields as a side effect.
        StatisticsManager mgr = getInstance();
        mStat = mgr.getmStat();
        // The first-install flag defaults to true when the key has not been written.
        mStat.setFirstInstall(AppPrefs.getInstance().getBoolean("shot_ad_is_first_install", true));

        mMobile = mgr.getmMobile();
        mMobile.setMobileId(Machine.getAndroidId(HappyCourierApp.getAppContext()));
        mMobile.setUserToken(AppPrefs.getInstance().getUserToken());
        mMobile.setUserId(AppPrefs.getInstance().getUserId());
    }

    public static void setStatWithInfo(String event) {
        // The short overloads pass null for every field they do not take and reach the full form
        // with isRetry false and three attempts.
        setStatWithInfo(event, null, null, null);
    }

    public static void setStatWithInfoByEntrance(String event, String entrance) {
        setStatWithInfo(event, entrance, null, null);
    }

    public static void setStatWithInfoByType(String event, int operationType) {
        // Same defaults, routed to the variant that also sets the operation type.
        setStatWithInfoByType(event, null, null, null, operationType, false, 3);
    }

    public static void setStatWithInfo(String event, String remark) {
        setStatWithInfo(event, null, null, remark);
    }

    public static void setStatWithInfo(String event, String entrance, String location, String remark) {
        // isRetry false marks the original send so Firebase is logged once; a retryCount of 3
        // allows at most three posts.
        setStatWithInfo(event, entrance, location, remark, false, 3);
    }

    public static void setStatWithInfo(final String event, final String entrance, final String location,
                                       final String remark, final Boolean isRetry, final int retryCount) {
        // Same lock as getInstance's inner block; it is reentrant, so the nested getInstance call
        // does not block. It keeps another event from rewriting the shared Stat between filling it
        // and handing it to postStat.
        synchronized (StatisticsManager.class) {
            StatisticsManager mgr = getInstance();
            mStat = mgr.getmStat();
            mStat.setEvent(event);
            mStat.setEntrance(entrance);
            mStat.setLocation(location);
            mStat.setRemark(remark);

            Gson gson = new Gson();
            // This local shadows the static field but holds the same object that getmMobile
            // refreshed.
            final Mobile mMobile = mgr.getmMobile();
            LogUtil.d("statistics", mMobile.toString());
            // The request carries the Mobile JSON, DES-encrypted, rather than the Mobile object.
            String mobileBase64 = DesCipher.encrypt(gson.toJson(mMobile));

            LogUtil.d("statistics", mStat.toString());
            Call<ResponseDTO> statCall = mStatService.postStat(mobileBase64, mStat);
            // enqueue returns at once; the result arrives later in one of the two callbacks below.
            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    // Countdown from 3: first failure gives 2 and resends, second gives 1 and
                    // resends, third gives 0 and stops, so three posts in all. Each resend
                    // re-enters this method with isRetry true, rebuilding Stat with a new log time
                    // and skipping Firebase.
                    int retries = retryCount - 1;
                    if (retries > 0) {
                        setStatWithInfo(event, entrance, location, remark, true, retries);
                    }

                    // Logged on every failed attempt, including the last one that stops retrying.
                    LogUtil.e("statistics", "statistics fail");
                }

                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    // Retrofit calls onResponse for any HTTP response, including error status
                    // codes, and onFailure only for network or conversion errors, so an error
                    // status is not retried.
                    LogUtil.d("statistics", "statistics succ");
                }
            });

            // Firebase gets the event once per original call, not once per retry, so resends do
            // not inflate its counts.
            if (!isRetry) {
                firebaseStat(event, entrance, location, remark, null, null);
            }
        }
    }

    public static void setStatWithInfo(String event, String entrance, String location,
                                       String remark, String remark2, String plan) {
        // Same defaults as the four-field form: not a retry, three attempts.
        setStatWithInfo(event, entrance, location, remark, remark2, plan, false, 3);
    }

    public static void setStatWithInfo(final String event, final String entrance, final String location, final String remark,
                                       final String remark2, final String plan, final Boolean isRetry, final int retryCount) {
        synchronized (StatisticsManager.class) {
            StatisticsManager mgr = getInstance();
            mStat = mgr.getmStat();
            mStat.setEvent(event);
            mStat.setEntrance(entrance);
            mStat.setLocation(location);
            mStat.setRemark(remark);
            mStat.setRemark2(remark2);
            // remark2 and plan are reset to null by getmStat, so they are only present when this
            // variant sets them; both are also passed on to Firebase.
            mStat.setPlan(plan);

            Gson gson = new Gson();
            final Mobile mMobile = mgr.getmMobile();
            LogUtil.d("statistics", mMobile.toString());
            String mobileBase64 = DesCipher.encrypt(gson.toJson(mMobile));

            LogUtil.d("statistics", mStat.toString());
            Call<ResponseDTO> statCall = mStatService.postStat(mobileBase64, mStat);
            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int retries = retryCount - 1;
                    if (retries > 0) {
                        // Same countdown as the four-field variant, with remark2 and plan carried
                        // into every resend.
                        setStatWithInfo(event, entrance, location, remark, remark2, plan, true, retries);
                    }

                    LogUtil.e("statistics", "statistics fail");
                }

                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }
            });

            if (!isRetry) {
                firebaseStat(event, entrance, location, remark, remark2, plan);
            }
        }
    }

    public static void setStatWithInfoForAdSource(String event, String entrance, String adNetwork, String remark, String remark2) {
        // Defaults to not a retry with three attempts, like the other entry points.
        setStatWithInfoForAdSource(event, entrance, adNetwork, remark, remark2, false, 3);
    }

    /**
     * Retries send the same operation type again.
     */
    public static void setStatWithInfoByType(String event, String entrance,
                                                      String location, String remark, int type, Boolean isRetry, int count) {
        synchronized (StatisticsManager.class) {
            StatisticsManager mgr = getInstance();
            mStat = mgr.getmStat();
            mStat.setEvent(event);
            mStat.setEntrance(entrance);
            mStat.setLocation(location);
            mStat.setRemark(remark);

            // This is the only overload that writes operationType; getmStat() resets it to 0.
            mStat.setOperationType(type);

            Gson gson = new Gson();
            final Mobile mMobile = mgr.getmMobile();
            LogUtil.d("statistics", mMobile.toString());
            String mobileBase64 = DesCipher.encrypt(gson.toJson(mMobile));

            LogUtil.d("statistics", mStat.toString());
            Call<ResponseDTO> statCall = mStatService.postStat(mobileBase64, mStat);
            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int retries = count - 1;
                    if (retries > 0) {
                        // The resend keeps the same type, so every attempt reports the same
                        // operation type; count drops by one each time, giving at most three posts
                        // from the default of 3.
                        setStatWithInfoByType(event, entrance, location, remark, type, true, retries);
                    }

                    LogUtil.e("statistics", "statistics fail");
                }

                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }
            });

            if (!isRetry) {
                // Firebase is not given the operation type; it receives the same four fields as
                // the plain variant.
                firebaseStat(event, entrance, location, remark, null, null);
            }
        }
    }

    public static void setStatWithInfoForAdSource(final String event, final String entrance, final String adNetwork, final String remark,
                                       final String remark2, final Boolean isRetry, final int retryCount) {
        synchronized (StatisticsManager.class) {
            StatisticsManager mgr = getInstance();
            mStat = mgr.getmStat();
            mStat.setEvent(event);
            mStat.setEntrance(entrance);
            // The ad network takes the place of location here; location stays null from the reset
            // in getmStat.
            mStat.setAdNetwork(adNetwork);
            mStat.setRemark(remark);
            mStat.setRemark2(remark2);

            Gson gson = new Gson();
            final Mobile mMobile = mgr.getmMobile();
            LogUtil.d("statistics", mMobile.toString());
            String mobileBase64 = DesCipher.encrypt(gson.toJson(mMobile));

            LogUtil.d("statistics", mStat.toString());
            Call<ResponseDTO> statCall = mStatService.postStat(mobileBase64, mStat);
            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int retries = retryCount - 1;
                    if (retries > 0) {
                        // Resends use the same countdown, carrying the ad network and both
                        // remarks.
                        setStatWithInfoForAdSource(event, entrance, adNetwork, remark, remark2, true, retries);
                    }

                    LogUtil.e("statistics", "statistics fail: " + mStat.toString());
                }

                @Override
                public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ: " + mStat.getEvent());
                }
            });

            if (!isRetry) {
                // Goes through the ad-source Firebase call, which stores adNetwork under
                // "network"; plan is always null from this path.
                firebaseStatForAdSource(event, entrance, adNetwork, remark, remark2, null);
            }
        }
    }

    @Override
    public String toString() {
        // Prints only the instance fields, not the contents of the shared Mobile or Stat.
        return "StatisticsManager{" +
                "packageName='" + packageName + '\'' +
                ", appVersion=" + appVersion +
                ", appVersionName='" + appVersionName + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", os=" + os +
                ", osVersion='" + osVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", screenInch=" + screenInch +
                ", screenWH='" + screenWH + '\'' +
                ", dpi=" + dpi +
                ", isUpgradeUser=" + isUpgradeUser +
                ", country='" + country + '\'' +
                ", lang='" + lang + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", adCampaign='" + adCampaign + '\'' +
                ", adGroup='" + adGroup + '\'' +
                ", adSet='" + adSet + '\'' +
                ", installDays=" + installDays +
                ", netType='" + netType + '\'' +
                '}';
    }

    public Mobile getmMobile() {
        // Refreshes before returning, so every caller gets current campaign, media source, install
        // days and network type.
        getOtherMobileInfo();
        return mMobile;
    }

    public Stat getmStat() {
        // Order matters: refresh first, then clear. The clear touches only per-event fields, so
        // the refreshed values survive and every event starts with event, entrance, location,
        // remarks, plan and ad network null and operation type 0.
        getOtherStatInfo();
        clearRubbishData();
        return mStat;
    }
}
