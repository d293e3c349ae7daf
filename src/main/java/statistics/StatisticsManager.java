/*
 * Collects device, install and attribution details into two shared beans, a Mobile and a Stat, and
 * posts one analytics record per event to a stats endpoint, mirroring each first attempt to
 * Firebase Analytics. getInstance builds the singleton once, creating the beans, the Retrofit
 * StatApi and the Firebase handle, then records the first-open time and fills the device fields.
 * Every log method locks on the class, rereads ad and network fields from AppPrefs, clears the
 * per-event fields, sets the caller's values, encrypts the Mobile JSON and enqueues the post. A
 * failed post re-enters the same log method with one fewer attempt left. hashDeviceIds and
 * updateCountry adjust the shared beans and persist their results in AppPrefs.
 */
package statistics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.Mobile;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.Stat;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.DisplayUtils;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.Machine;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.StatAppUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.TimeUtils;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.retrofit.RetrofitProvider;
import app.network.api.StatApi;
import app.network.crypto.DesCipher;
import app.stat.prefs.AppPrefs;
import com.jalmezo.courier.lucky.rewards.win.base.firebase2.FirebaseTracker;

public class StatisticsManager {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees the instance only
     * after the static setup below it has finished.
     */
    public static volatile StatisticsManager instance;
    public static Context  appContext;

    /**
     * Created from the stat Retrofit in getInstance; every log path posts through it, so nothing
     * can be logged before getInstance has run.
     */
    public static StatApi       statApi;
    public static Retrofit      retrofit;
    /**
     * Shared device bean sent, as encrypted JSON, with every post; static fill methods write it
     * once at setup and getMobile refreshes its ad fields per event.
     */
    public static Mobile        mobileInfo;
    /**
     * Shared record reused by every event: each log call overwrites it under the class lock rather
     * than building a new one.
     */
    public static Stat          stat;
    /**
     * Set only inside getInstance, so logFirebaseEvent and logFirebaseRouteEvent need getInstance
     * to have been called first.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    public String   packageName   = "";
    public Integer appVersion = -1;
    public String  appVersionName = "";
    public String  mobileId       = "";
    public Integer os             = -1;
    public String  osVersion      = "";
    public String phoneModel   = "";
    public Double screenInch    = -1d;
    public String  screenWH       = "";
    public Integer dpi            = -1;
    public Boolean isUpgradeUser  = false;
    public String  country        = "";
    public String  lang           = "";
    public String  mediaSource    = "";
    public String adCampaign    = "";
    public String adGroup       = "";
    public String adSet         = "";
    public Integer installDays = -1;
    public String  netType        = "";

    public StatisticsManager() {
    }
    
    // 单例模式
    public static StatisticsManager getInstance() {
        // Double-checked locking: the outer check skips the lock once built, the inner one stops a
        // second thread that waited on the lock from repeating the setup.
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {

                    // Set first because every fill method below reads appContext.
                    appContext = AppUtils.getAppContext();

                    // The beans must exist before initFirstOpenDate and the fill methods, which
                    // write into them.
                    mobileInfo = new Mobile();
                    stat = new Stat();

                    retrofit = RetrofitProvider.getStatRetrofit();
                    statApi = retrofit.create(StatApi.class);

                    firebaseAnalytics = FirebaseAnalytics.getInstance(AppUtils.getAppContext());

                    initFirstOpenDate();
                    fillMobileDeviceInfo();
                    fillStatDeviceInfo();
                    // Assigned last, so a non-null instance means all the static fields above are
                    // already filled.
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }
    
    public static void initFirstOpenDate() {

        // A missing key reads as -1, which the check below treats as the first launch.
        long firstOpenTime = AppPrefs.getInstance().getLong("key_first_open_time", -1);
        // On the first launch the current time is stored, so later launches reuse it, and the
        // Firebase first_date property is set only this once.
        if (firstOpenTime < 0) {
            firstOpenTime = System.currentTimeMillis();
            AppPrefs.getInstance().putLong2("key_first_open_time", firstOpenTime);

            FirebaseTracker.INSTANCE
                    .setUserProperty("first_date", TimeUtils.getCurrentDay());
        }
        // Both beans carry the same first-open time, whether just created or read back from prefs.
        stat.setFirstDate(firstOpenTime);
        mobileInfo.setFirstDate(firstOpenTime);
    }

    /**
     * Run once per process from getInstance; unlike fillStatDeviceInfo it also copies the stored
     * hashed ids, user token and user id into the Mobile bean.
     */
    public static void fillMobileDeviceInfo() {
        mobileInfo.setAppVersion(StatAppUtil.getVersionCode(appContext));
        mobileInfo.setAppRawVersion(AppPrefs.getInstance().getFirstInstallCode());
        mobileInfo.setAppVersionName(StatAppUtil.getVersionName(appContext));
        mobileInfo.setPackageName(appContext.getPackageName());
        // Mobile takes its id from Machine.getAndroidId with the app context, while the Stat bean
        // uses Machine.getRawAndroidId.
        mobileInfo.setMobileId(Machine.getAndroidId(HappyCourierApp.getAppContext()));
        // Reads whatever hashDeviceIds stored earlier; on a first launch these may be empty until
        // hashDeviceIds runs.
        mobileInfo.setMacMd5(AppPrefs.getInstance().getMacMd5());
        mobileInfo.setImeiMd5(AppPrefs.getInstance().getImeiMd5());
        mobileInfo.setGaid(AppPrefs.getInstance().getString("shot_gaid", ""));
        mobileInfo.setOsVersion(Build.VERSION.RELEASE);
        mobileInfo.setPhoneModel(Build.MODEL);
        mobileInfo.setScreenInch(DisplayUtils.getScreenInch(appContext));
        mobileInfo.setScreenWH(DisplayUtils.screenWH(appContext));
        mobileInfo.setDpi(DisplayUtils.dpi(appContext));
        mobileInfo.setUpgradeUser(AppPrefs.getInstance().isVersionChanged());
        // A country saved by updateCountry wins; the SIM country is only the fallback when the key
        // is absent.
        mobileInfo.setCountry(AppPrefs.getInstance()
                .getString("key_user_country", StatAppUtil.getSimCountry(appContext)));
        mobileInfo.setLang(Machine.getLanguage(appContext));
        mobileInfo.setUserToken(AppPrefs.getInstance().getUserToken());
        mobileInfo.setUserId(AppPrefs.getInstance().getUserId());
    }

    /**
     * Same device fields as the Mobile bean minus the hashed ids and user credentials; also run
     * only once, from getInstance.
     */
    public static void fillStatDeviceInfo() {
        stat.setAppVersion(StatAppUtil.getVersionCode(appContext));
        stat.setAppRawVersion(AppPrefs.getInstance().getFirstInstallCode());
        stat.setAppVersionName(StatAppUtil.getVersionName(appContext));
        stat.setPackageName(appContext.getPackageName());
        stat.setMobileId(Machine.getRawAndroidId());
        stat.setGaid(AppPrefs.getInstance().getString("shot_gaid", ""));
        stat.setOsVersion(Build.VERSION.RELEASE);
        stat.setPhoneModel(Build.MODEL);
        stat.setScreenInch(DisplayUtils.getScreenInch(appContext));
        stat.setScreenWH(DisplayUtils.screenWH(appContext));
        stat.setDpi(DisplayUtils.dpi(appContext));
        stat.setUpgradeUser(AppPrefs.getInstance().isVersionChanged());
        stat.setCountry(AppPrefs.getInstance().getString("key_user_country", StatAppUtil.getSimCountry(appContext)));
        stat.setLang(Machine.getLanguage(appContext));
    }

    /**
     * Reread from prefs on every getMobile call, so attribution values written after startup
     * appear in the next event.
     */
    public static void updateMobileAdInfo() {
        mobileInfo.setAdCampaign(AppPrefs.getInstance().getString("shot_adc", ""));
        mobileInfo.setMediaSource(AppPrefs.getInstance().getString("shot_ms", ""));
        mobileInfo.setAdCampaignId(AppPrefs.getInstance().getString("shot_ad_campaign_id", ""));
        mobileInfo.setAdCreativeId(AppPrefs.getInstance().getString("shot_ad_creavive_id", ""));
        mobileInfo.setAdSet(AppPrefs.getInstance().getString("shot_ad_set_id", ""));
        mobileInfo.setAdSiteId(AppPrefs.getInstance().getString("shot_ad_site_id", ""));
        mobileInfo.setInstallDays(StatAppUtil.getInstallDays());
        // Concatenation with an empty string turns the network type into text, whatever type
        // Machine returns.
        mobileInfo.setNetType("" + Machine.getNetworkType(appContext));
    }

    /**
     * Called per event from prepareStat, refreshing attribution, install-day and network values
     * from prefs.
     */
    public static void updateStatAdInfo() {
        stat.setAdCampaign(AppPrefs.getInstance().getString("shot_adc", ""));
        // Unlike the other ad keys, an unset agent code reads as "1" and an unset first-install
        // flag reads as true.
        stat.setAgentCode(AppPrefs.getInstance().getString("shot_agent_code", "1"));
        stat.setMediaSource(AppPrefs.getInstance().getString("shot_ms", ""));
        stat.setAdCampaignId(AppPrefs.getInstance().getString("shot_ad_campaign_id", ""));
        stat.setAdCreativeId(AppPrefs.getInstance().getString("shot_ad_creavive_id", ""));
        stat.setAdSet(AppPrefs.getInstance().getString("shot_ad_set_id", ""));
        stat.setAdSiteId(AppPrefs.getInstance().getString("shot_ad_site_id", ""));
        stat.setFirstInstall(AppPrefs.getInstance().getBoolean("shot_ad_is_first_install", true));
        stat.setInstallDays(StatAppUtil.getInstallDays());
        stat.setNetType("" + Machine.getNetworkType(appContext));
        // Stamped at prepare time, so a retried post carries the retry's time, not the original
        // event's.
        stat.setLogTime(System.currentTimeMillis());
        stat.setInstallDaysNature(StatAppUtil.getInstallRawDay());
    }

    /**
     * Writes both beans so both payloads match; hashDeviceIds prefers this value when it is
     * non-empty.
     */
    public void setGaid(String gaid) {
        mobileInfo.setGaid(gaid);
        stat.setGaid(gaid);
    }

    /**
     * Refreshes ad and network fields before handing back the shared bean, so callers get current
     * values.
     */
    public Mobile getMobile() {
        StatisticsManager.updateMobileAdInfo();
        return StatisticsManager.mobileInfo;
    }

    /**
     * Refresh then reset: ad fields come from prefs while event fields start empty, and the same
     * shared object is returned.
     */
    public Stat prepareStat() {
        StatisticsManager.updateStatAdInfo();
        // Without this, fields set by a previous event would leak into the next; e.g. a revenue
        // post of 0.5 followed by logSimpleEvent would resend 0.5 instead of 0.
        resetStatEvent();
        return stat;
    }

    /**
     * Clears only the per-event fields; the device and ad fields filled earlier are left
     * untouched.
     */
    public final void resetStatEvent() {
        stat.setEvent(null);
        stat.setEntrance(null);
        stat.setLocation(null);
        stat.setRemark(null);
        stat.setRemark2(null);
        stat.setPlan(null);
        stat.setAdNetwork(null);
        stat.setRevenue(0d);
    }

    public static Stat getStat() {
        return stat;
    }

    /**
     * Shortcuts through logEventWithDefaults, which starts the chain with three attempts and marks
     * it as not a retry.
     */
    public static void logSimpleEvent(String eventName) {
        logEventWithDefaults(eventName, null, null, null);
    }

    public static void logEventWithRemark(String eventName, String remark) {
        logEventWithDefaults(eventName, null, null, remark);
    }

    public static void logEventWithEntrance(String eventName, String entrance) {
        logEventWithDefaults(eventName, entrance, null, null);
    }

    public static void logEventWithDefaults(String eventName, String entrance, String location, String remark) {
        logEvent(eventName, entrance, location, remark, false, 3);
    }

    /**
     * isRetry is false on the first call and true on every re-entry from onFailure; retryCount
     * counts the attempts left, including this one.
     */
    public static void logEvent(final String event, final String entrance, final String location,
                                final String remark,
                                final Boolean isRetry, final int retryCount) {
        // Same monitor as getInstance's inner lock; holding it keeps preparing, filling,
        // serializing and enqueuing the shared stat atomic against other log calls, and the lock
        // is reentrant for getInstance.
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            // Leaves location, remark2 and plan handling to the lines below; remark2, plan and
            // adNetwork stay null from the reset.
            StatisticsManager.stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setLocation(location);
            stat.setRemark(remark);

            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            String mobileJson = gson.toJson(mobile);
            // The Mobile JSON goes through DesCipher.encrypt and is sent as the first argument of
            // postStat alongside the stat record.
            String mobileBase64 = DesCipher.encrypt(mobileJson);
            LogUtil.d("statistics", stat.toString());
            Call<ResponseDTO> statCall = statApi.postStat(mobileBase64, stat);

            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call,
                                       Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    // Worked count: starting at 3, a failure calls again with 2, another with 1,
                    // and a third failure gives 0 so the chain stops, at most three posts in all.
                    int retry = retryCount - 1;
                    // Any HTTP response, including an error status, lands in onResponse, so only
                    // transport-level failures reach this retry.
                    if(retry > 0){
                        StatisticsManager.logEvent(event, entrance, location, remark, true, retry);
                    }
                    LogUtil.e("statistics", "statistics fail");
                }
            });

            // Firebase gets the event once per chain: re-entries from onFailure pass true and skip
            // it.
            if (!isRetry) {
                StatisticsManager.logFirebaseRouteEvent(event, entrance, location, remark, null, null);
            }
        }
    }

    /**
     * Same three-attempt chain as logEventWithDefaults, but with remark2 and plan too.
     */
    public static void logFullEventDefaults(String eventName, String entrance, String location,
                                    String remark, String remark2, String plan) {
        logFullEvent(eventName, entrance, location, remark, remark2, plan, false, 3);
    }

    /**
     * Mirrors logEvent step by step; the only differences are the extra remark2 and plan fields,
     * which also go to Firebase.
     */
    public static void logFullEvent(
            final String event, final String entrance, final String location, final String remark,
            final String remark2,
            final String plan,
            final Boolean isRetry, final int retryCount) {
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            StatisticsManager.stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setLocation(location);
            stat.setRemark(remark);
            stat.setRemark2(remark2);
            stat.setPlan(plan);

            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            String mobileJson = gson.toJson(mobile);
            String mobileBase64 = DesCipher.encrypt(mobileJson);
            LogUtil.d("statistics", stat.toString());
            Call<ResponseDTO> statCall = statApi.postStat(mobileBase64, stat);

            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call,
                                       Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ");
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int retry = retryCount - 1;
                    if (retry > 0) {
                        StatisticsManager.logFullEvent(event, entrance, location, remark,
                                remark2, plan,
                                true, retry);
                    }
                    LogUtil.e("statistics", "statistics fail");
                }
            });

            if (!isRetry) {
                logFirebaseRouteEvent(event, entrance, location, remark, remark2, plan);
            }
        }
    }

    /**
     * Sends revenue 0 and an empty plan; the wrapper below differs only by taking a revenue value.
     */
    public static void logRevenueEventSimple(String eventName, String entrance, String adNetwork,
                                    String remark,
                                    String remark2) {
        logRevenueEvent(eventName, entrance, adNetwork, remark, remark2, 0d, false, 3, "");
    }

    public static void logRevenueEventWithValue(String eventName, String entrance, String adNetwork,
                                    String remark,
                                    String remark2, double revenue) {
        logRevenueEvent(eventName, entrance, adNetwork, remark, remark2, revenue, false, 3, "");
    }

    /**
     * Unlike the other two log paths, this one fills adNetwork and revenue instead of location,
     * which stays null after the reset, and plan is the last parameter.
     */
    public static void logRevenueEvent(final String event, final String entrance, final String adNetwork,
                                       final String remark,
                                       final String remark2, final double revenue,
                                       final Boolean isRetry, final int retryCount, final String plan) {
        synchronized (StatisticsManager.class) {
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            StatisticsManager.stat = statisticsManager.prepareStat();
            stat.setEvent(event);
            stat.setEntrance(entrance);
            stat.setAdNetwork(adNetwork);
            stat.setRemark(remark);
            stat.setRemark2(remark2);
            stat.setPlan(plan);
            // Must follow prepareStat, which zeroes revenue for every event.
            stat.setRevenue(revenue);

            Gson gson = new Gson();
            Mobile mobile = statisticsManager.getMobile();
            LogUtil.d("statistics", mobile.toString());
            String mobileJson = gson.toJson(mobile);
            String mobileBase64 = DesCipher.encrypt(mobileJson);
            LogUtil.d("statistics", stat.toString());
            Call<ResponseDTO> statCall = statApi.postStat(mobileBase64, stat);

            statCall.enqueue(new Callback<ResponseDTO>() {
                @Override
                public void onResponse(Call<ResponseDTO> call,
                                       Response<ResponseDTO> response) {
                    LogUtil.d("statistics", "statistics succ: "+StatisticsManager.getStat().getEvent());
                }

                @Override
                public void onFailure(Call<ResponseDTO> call, Throwable t) {
                    int retry = retryCount - 1;
                    if(retry > 0){
                        StatisticsManager.logRevenueEvent(event, entrance, adNetwork, remark, remark2, revenue, true, retry, plan);
                    }
                    LogUtil.e("statistics", "statistics fail: "+StatisticsManager.getStat().toString());
                }
            });

            // Uses logFirebaseEvent, which sends the ad network under a "network" key in place of
            // "location".
            if (!isRetry) {
                StatisticsManager.logFirebaseEvent(event, entrance, adNetwork, remark, remark2, plan);
            }
        }
    }

    /**
     * Fills the two hashed-id fields once each, from the same source, and saves them in AppPrefs
     * so later launches load them in fillMobileDeviceInfo.
     */
    public void hashDeviceIds() {
        // Skipped when a value exists, so a hash loaded from prefs is never recomputed; the GAID
        // is preferred, then the mobile id, else an empty string is hashed.
        if (TextUtils.isEmpty(mobileInfo.getMacMd5())) {
            String unique = "";
            if (!TextUtils.isEmpty(mobileInfo.getGaid())) {
                unique = mobileInfo.getGaid();
            } else if (!TextUtils.isEmpty(mobileInfo.getMobileId())) {
                unique = mobileInfo.getMobileId();
            }
            try {
                // DigestUtils.md5 hashes the string's UTF-8 bytes into 16 bytes, and Hex.encodeHex
                // turns them into 32 lowercase hex characters.
                unique = new String(Hex.encodeHex(DigestUtils.md5(unique)));
                mobileInfo.setMacMd5(unique);
                AppPrefs.getInstance().putString2("key_mac_md5", unique);
            } catch (Exception ignored) {
            }
        }

        // Repeats the choice above, so both fields end up with the same hash when both were empty.
        if (TextUtils.isEmpty(mobileInfo.getImeiMd5())) {
            String unique = "";
            if (!TextUtils.isEmpty(mobileInfo.getGaid())) {
                unique = mobileInfo.getGaid();
            } else if (!TextUtils.isEmpty(mobileInfo.getMobileId())) {
                unique = mobileInfo.getMobileId();
            }
            try {
                unique = new String(Hex.encodeHex(DigestUtils.md5(unique)));
                mobileInfo.setImeiMd5(unique);
                AppPrefs.getInstance().putString2("key_imei_md5", unique);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String toString() {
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

    /**
     * Sets the mobile-id user property before every event; null bundle values are passed as they
     * are.
     */
    public static void logFirebaseEvent(String eventName, String entrance, String network,
                                        String remark,
                                        String remark2, String plan) {
        // This path reads the id through StatAppUtil with the AppUtils context, while the route
        // variant uses the HappyCourierApp context.
        firebaseAnalytics.setUserProperty("step_mobile_id", StatAppUtil.getAndroidId(AppUtils.getAppContext()));
        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        bundle.putString("network", network);
        bundle.putString("remark", remark);
        bundle.putString("remark2", remark2);
        bundle.putString("plan", plan);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Used by logEvent and logFullEvent; logEvent passes null for remark2 and plan.
     */
    public static void logFirebaseRouteEvent(String eventName, String entrance, String location,
                                             String remark,
                                             String remark2, String plan) {
        firebaseAnalytics.setUserProperty("step_mobile_id", StatAppUtil.getAndroidId(HappyCourierApp.getAppContext()));
        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        bundle.putString("location", location);
        bundle.putString("remark", remark);
        bundle.putString("remark2", remark2);
        bundle.putString("plan", plan);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * The code is persisted first, and the in-memory beans change only when neither already holds
     * it.
     */
    public void updateCountry(String country) {

        LogUtil.d("statistics", "sim country:" + stat.getCountry() + "  new country:" + country);

        // Only two-letter codes are accepted; null, "" or "USA" leave prefs and beans unchanged.
        if (country == null || country.length() != 2) {
            return;
        }
        // Stored lowercase even when the beans are not changed below, and fill methods read this
        // key on the next getInstance setup.
        AppPrefs.getInstance().putString2("key_user_country", country.toLowerCase());

        // Case-insensitive: given "US" while stat holds "us", the method returns here, and a match
        // in either bean is enough to return.
        if (stat.getCountry().equalsIgnoreCase(country)
            || mobileInfo.getCountry().equalsIgnoreCase(country)) {
            return;
        }

        LogUtil.d("statistics", "update country");

        stat.setCountry(country.toLowerCase());
        mobileInfo.setCountry(country.toLowerCase());
    }
}
