/*
 * Drives install attribution. init connects the attribution SDK and, on the deep-link callback,
 * stores the data and the milliseconds elapsed since init. requestAttribution polls the statistics
 * server for a campaign config, retrying five seconds after each failure until one minute has
 * passed. A received config goes to AttributionManager and then uploadAttribution logs the stored
 * deep-link data once as attribution_collection; past the deadline the upload happens without a
 * config. All state sits in static fields shared by the SDK callback, the Retrofit callbacks and
 * the thread-pool tasks.
 */
package app.stat.tenjin;

import android.text.TextUtils;

import app.stat.prefs.AppPrefs;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.ResponseUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.TaskManager;
import com.tenjin.android.TenjinSDK;

import app.network.retrofit.RetrofitProvider;
import com.jalmezo.courier.lucky.rewards.win.base.common.CommonParams;
import app.attribution.remote.AttributionApi;
import app.attribution.remote.TenjinConfig;
import statistics.StatisticsManager;
import com.alibaba.fastjson.JSON;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TenjinTracker {

    /**
     * Null until the SDK callback fills it; while it fails AttributionManager's validity check,
     * uploadAttribution logs nothing.
     */
    public static Map<String, String> deeplinkData;
    /**
     * Set 60 000 ms after the first requestAttribution call; 0 in lastRequestTime means polling
     * hasn't started.
     */
    public static long retryDeadline;
    public static long lastRequestTime;
    public static long startTime;
    /**
     * Holds milliseconds since init, not wall-clock time: init at 1000 and the callback at 3500
     * store 2500.
     */
    public static long clickTimestamp;



    public static long getElapsedTime() {
        return currentElapsedTime();
    }

    public static Map setDeeplinkData(Map deeplinkData) {
        TenjinTracker.deeplinkData = deeplinkData;
        return deeplinkData;
    }

    public static long setClickTimestamp(long clickTimestamp) {
        TenjinTracker.clickTimestamp = clickTimestamp;
        return clickTimestamp;
    }

    public static long currentElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public static void onConfigReceived(TenjinConfig config) {
        applyConfig(config);
    }

    public static void applyConfig(final TenjinConfig config) {
        if (config == null) {
            // A null config is handled like a failed request and polled again five seconds later.
            scheduleRetry();
            return;
        }
        LogUtil.e("tenjin", config.toString());
        AttributionManager.INSTANCE.handleTenjinInstall(config);
        uploadAttribution();

    }

    public static void requestAttribution() {
        // Once this flag is true, no request is made and nothing is uploaded from this path.
        if (AppPrefs.getInstance().getBoolean("is_get_server_campaign", false)) {
            return;
        }

        // The server is polled for at most one minute after the first request
        if (lastRequestTime == 0) {
            lastRequestTime = System.currentTimeMillis();
            retryDeadline = lastRequestTime + 60 * 1000;
        }

        lastRequestTime = System.currentTimeMillis();

        if (lastRequestTime >= retryDeadline) {
            // Past the deadline the deep-link data is uploaded without a server config, and no
            // further request is scheduled.
            uploadAttribution();
            return;
        }

        AttributionApi attributionApi = RetrofitProvider.getStatRetrofit().create(AttributionApi.class);
        String gaid = AppPrefs.getInstance().getString("shot_gaid", "");
        final Call<ResponseDTO> responseDTOCall = attributionApi.getAttribution(CommonParams.getParams(), gaid);
        responseDTOCall.enqueue(new Callback<ResponseDTO>() {
            @Override
            public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                // A non-200 status schedules a retry, but a 200 with an empty body ends polling
                // without a retry.
                if (response.code() != 200) {
                    LogUtil.e("tenjin", "onResponse fail");
                    scheduleRetry();
                    return;
                }
                LogUtil.e("tenjin", "onResponse success");
                ResponseDTO responseResult = response.body();
                if (responseResult == null) {
                    return;
                }
                // The body's own success flag decides; a failure code is polled again.
                if (responseResult.isSuccess()) {
                    LogUtil.e("tenjin", "onResponse phare success :20000");
                    LogUtil.e("tenjin", responseResult.getContent());
                    onConfigReceived(ResponseUtil.getTenjinConfig(responseResult.getContent()));
                } else {
                    scheduleRetry();
                    LogUtil.e("tenjin", "onResponse phare failure:" + responseResult.getCode());
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO> call, Throwable t) {
                LogUtil.e("attribution_collection", "fail");
                scheduleRetry();
            }
        });
    }

    public static void scheduleRetry() {
        // Each failed attempt schedules one new attempt 5000 ms later on the task pool, so the
        // chain continues until success or the deadline.
        TaskManager.execThreadPoolTaskDelay(new Runnable() {
            @Override
            public void run() {
                requestAttribution();
            }
        }, 5000);
    }

    public static void init() {
        // Origin for getElapsedTime; it must be set before the deep-link callback computes
        // clickTimestamp.
        startTime = System.currentTimeMillis();
        TenjinSDK instance = TenjinSDK.getInstance(AppUtils.getAppContext(), "YOUR_TENJIN_API_KEY");
        instance.connect();
        StatisticsManager.logSimpleEvent("tenjin_init");
        boolean gotTenjinCallback = AppPrefs.getInstance().getBoolean("is_get_tenjin_callback", false);
        // If an earlier run already got the callback, the SDK connects but the deep link isn't
        // requested again, so deeplinkData stays null in this process.
        if (gotTenjinCallback) return;
        instance.getDeeplink(new com.tenjin.android.Callback() {
            @Override
            public void onSuccess(boolean clickedTenjinLink, boolean firstSession, Map<String, String> data) {
                AppPrefs.getInstance().putBoolean2("is_get_tenjin_callback", true);
                String shotAdc = AppPrefs.getInstance().getString("shot_adc", "");
                // When shot_adc already holds a value, the data is ignored and deeplinkData and
                // clickTimestamp stay unset.
                if (!TextUtils.isEmpty(shotAdc)) return;
                AttributionManager.INSTANCE.handleAdNetworkData(data);
                setClickTimestamp(getElapsedTime());
                setDeeplinkData(data);
                // Logs the two flags and the data as JSON 100 ms later on the task pool.
                TaskManager.execThreadPoolTaskDelay(() -> {
                    StatisticsManager.logEventWithRemark("tenjin_get_deeplink_success",
                            "clickedTenjinLink:" + clickedTenjinLink + "  isFirstSeession:" + firstSession + "  data:" + JSON.toJSONString(data));
                }, 100);
            }
        });
    }

    /**
     * synchronized, together with the stored flag, lets only one caller log, even when the config
     * path and the deadline path race.
     */
    public static synchronized void uploadAttribution() {
        if (AttributionManager.INSTANCE.isValidAdNetworkData(deeplinkData) &&
                AppPrefs.getInstance().getBoolean("key_is_upload_attribution", true)) {
            // The flag is cleared before logging, so any later call finds it false.
            AppPrefs.getInstance().putBoolean2("key_is_upload_attribution", false);
            // clickTimestamp, the milliseconds elapsed since init, is sent as a string field.
            StatisticsManager.logFullEventDefaults("attribution_collection",
                    "tenjin", null, JSON.toJSONString(deeplinkData),
                    clickTimestamp + "", null);
        }
    }
}
