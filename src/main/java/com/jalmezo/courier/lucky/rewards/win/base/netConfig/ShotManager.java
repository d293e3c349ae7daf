/*
 * Keeps a server-delivered config grouped by function_module and answers three queries from it:
 * whether the bonus shows, the ad delay in seconds and the cash-out limit. The constructor parses
 * the config last cached under key_config_data in AppPrefs, and startShot fetches a fresh one
 * through Retrofit, caches it and parses it again. Each query falls back to a value last saved in
 * AppPrefs when the config has no usable entry, and writes newly parsed values back so later calls
 * still see them. Obtain the instance through getInstance, which stamps createdTime; bonus_show
 * events report elapsed time from it.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

import android.text.TextUtils;

import com.jalmezo.courier.lucky.rewards.win.base.common.CommonParams;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.ResponseUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.api.StatApi;
import app.network.retrofit.RetrofitProvider;
import app.stat.prefs.AppPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import statistics.StatisticsManager;

public class ShotManager {
    public static ShotManager mInstance;

    /**
     * Config entries keyed by function_module, each list in parse order; extractData rebuilds it
     * on each successful parse.
     */
    public HashMap<String, List<UserBeanShot>> mShotData;

    public static Retrofit mStatRetrofit;
    /**
     * Epoch millis at which getInstance built the singleton; it stays 0 until then, so
     * checkGetBonusTime measures from it.
     */
    public static long createdTime;

    public ShotManager() {
        mStatRetrofit = RetrofitProvider.getStatRetrofit();
        mShotData = new HashMap<>();
        // Reuses the config cached by the last successful startShot, so queries can answer before
        // any fetch completes.
        String dataJson = AppPrefs.getInstance().getString("key_config_data", "");
        if (!TextUtils.isEmpty(dataJson)) {
            extractData(dataJson);
        }
    }

    /**
     * Milliseconds since createdTime, sent with each bonus_show event.
     */
    private long checkGetBonusTime() {
        return System.currentTimeMillis() - createdTime;
    }

    /**
     * A parsed config replaces the one held before it. Entries with a null function_module are
     * dropped.
     */
    private void extractData(String dataJson) {
        // If parsing yields null, the map keeps its previous entries; a non-null list, even an
        // empty one, clears the map first.
        List<UserBeanShot> list = ResponseUtil.getUserShot(dataJson);
        if (list != null) {
            mShotData.clear();
            for (UserBeanShot userShotBean : list) {
                String function = userShotBean.getFunction_module();
                // Entries sharing a module collect into one list, e.g. two bonus_switch entries
                // end up together in parse order.
                List<UserBeanShot> functionListShot = mShotData.get(function);
                if (functionListShot == null) {
                    functionListShot = new ArrayList<>();
                }
                functionListShot.add(userShotBean);
                if (function != null) {
                    mShotData.put(function, functionListShot);
                }
            }
        }
        // Called for its side effect of saving a parsed ad_delay to AppPrefs; the returned value
        // is discarded.
        getAdDelaySeconds();//解析数据后 ，获取广告速度间隔改变
    }


    /**
     * Double-checked lazy creation under the class lock; createdTime is set only after the
     * constructor returns, so the constructor's parse happens before the timer starts.
     */
    public static ShotManager getInstance() {
        if (mInstance == null) {
            synchronized (ShotManager.class) {
                if (mInstance == null) {
                    mInstance = new ShotManager();
                    createdTime = System.currentTimeMillis();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否显示 bonus
     */
    public boolean getBonusShow() {
        LogUtil.d("shot", "getBonusVisible");
        // Last persisted decision, used whenever the config has no applicable entry.
        boolean bonusSP = AppPrefs.getInstance().getBoolean("shot_bonus_show", false);
        final boolean isBonusShow;
        // With no config loaded, the saved value is returned without logging a stat or rewriting
        // prefs.
        if (mShotData == null || mShotData.size() <= 0) {
            isBonusShow = bonusSP;
            LogUtil.d("shot", "mShotData is null,isBonusShow:" + isBonusShow);
        } else {
            // 1、bonus_switch 开关总控
            List<UserBeanShot> list = mShotData.get(UserBeanShot.BONUS_SWITCH);
            //all服务器总控，或针对某些渠道包开启
            if (list != null && list.size() > 0) {
                //all服务器总控
                for (UserBeanShot channelBean : list) {
                    // A channel of ALL, in any case, acts as a global override and is checked
                    // before any channel match: the first such entry decides, giving true only
                    // when its action is on in any case.
                    String beanChannel = channelBean.getUser_channel() == null ? "" : channelBean.getUser_channel().toUpperCase();
                    if (!TextUtils.isEmpty(beanChannel) && beanChannel.equalsIgnoreCase("ALL")) {
                        String action = channelBean.getAction();
                        if (!TextUtils.isEmpty(action) && "on".equalsIgnoreCase(action)) {
                            isBonusShow = true;
                            LogUtil.d("shot", "server get,isBonusShow:" + true);

                            handleBonusShowStat(isBonusShow);
                            return isBonusShow;
                        } else {
                            isBonusShow = false;
                            handleBonusShowStat(isBonusShow);
                            return isBonusShow;
                        }
                    }
                }

                //针对每个shotbean（渠道），判断是否开启。
                for (final UserBeanShot channelBean : list) {
                    String beanChannel = channelBean.getUser_channel() == null ? "" : channelBean.getUser_channel().toUpperCase();
                    // The app's own channel from prefs, compared case-insensitively, and the first
                    // matching entry decides; e.g. entry channel gp, shot_ms GP and action ON give
                    // true.
                    String bonusChannel = AppPrefs.getInstance().getString("shot_ms", "").toUpperCase();
                    if (!TextUtils.isEmpty(beanChannel) && beanChannel.equalsIgnoreCase(bonusChannel)) {
                        String action = channelBean.getAction();
                        if (!TextUtils.isEmpty(action) && "on".equalsIgnoreCase(action)) {
                            isBonusShow = true;
                        } else {
                            isBonusShow = false;
                        }
                        handleBonusShowStat(isBonusShow);
                        return isBonusShow;
                    }
                }
            }
            // Reached when there are no bonus_switch entries, or neither an ALL entry nor a
            // channel match exists; the saved value still goes through handleBonusShowStat so a
            // first event gets logged.
            isBonusShow = bonusSP;
            handleBonusShowStat(isBonusShow);
        }
        return isBonusShow;
    }


    /**
     * Saves the decision and logs bonus_show with the value and elapsed millis, but only when it
     * differs from the stored value or no event has been logged yet; both paths clear the is_first
     * flag, so repeats of the same value log nothing.
     */
    private void handleBonusShowStat(boolean isBonusShow) {
        boolean bonusSP = AppPrefs.getInstance().getBoolean("shot_bonus_show", false);
        if (isBonusShow != bonusSP) {
            AppPrefs.getInstance().putBoolean2("shot_bonus_show", isBonusShow);
            AppPrefs.getInstance().putBoolean2("shot_bonus_show_is_first", false);
            StatisticsManager.logFullEventDefaults("bonus_show", null, null, isBonusShow + "", checkGetBonusTime() + "", null);
        } else {
            boolean isFirst = AppPrefs.getInstance().getBoolean("shot_bonus_show_is_first", true);
            if (isFirst) {
                AppPrefs.getInstance().putBoolean2("shot_bonus_show", isBonusShow);
                AppPrefs.getInstance().putBoolean2("shot_bonus_show_is_first", false);
                StatisticsManager.logFullEventDefaults("bonus_show", null, null, isBonusShow + "", checkGetBonusTime() + "", null);
            }
        }
    }


    /**
     * @return 单位 s 秒
     */
    public int getAdDelaySeconds() {
        int defaultTime = 0;
        // Starts from the last stored delay, 0 if none was ever saved.
        int delay = AppPrefs.getInstance().getInt(UserBeanShot.AD_DELAY, defaultTime);

        List<UserBeanShot> list = mShotData.get(UserBeanShot.AD_DELAY);
        String action = null;
        if (list != null && list.size() > 0) {
            // Only the first entry's action counts; later entries and their channels are ignored.
            for (final UserBeanShot channelBean : list) {
                action = channelBean.getAction();//默认读取第一个值
                break;
            }

            if (action != null) {
                // A valid action such as "5" is saved and returned as 5; text like "5s" throws,
                // the error is swallowed, and the stored delay stays in effect with prefs
                // unchanged.
                try {
                    delay = Integer.valueOf(action);
                    AppPrefs.getInstance().putInt2(UserBeanShot.AD_DELAY, delay);
                } catch (Throwable ignored) {
                }
            }
        }
        return delay;
    }

    /**
     * @return 兑换提现金额，
     */
    public float getAmountLimit() {
        // Applies only when nothing has ever been saved under with_limit.
        float defaultLimit = 14.99f;
        float amountLimit = AppPrefs.getInstance().getFloat("with_limit", defaultLimit);

        List<UserBeanShot> list = mShotData.get(UserBeanShot.CASH_OUT_LIMIT);//提现限额
        String action = null;
        if (list != null && list.size() > 0) {
            for (final UserBeanShot channelBean : list) {
                action = channelBean.getAction();//默认读取第一个值
                break;
            }

            // Parsed like the delay: "20" yields 20.0f and is saved, while unparsable text keeps
            // the stored value or 14.99.
            if (action != null) {
                try {
                    amountLimit = Float.valueOf(action);
                    AppPrefs.getInstance().putFloat2("with_limit", amountLimit);
                } catch (Throwable ignored) {
                }
            }
        }
        return amountLimit;
    }

    public void startShot() {
        // Sends CommonParams as the request parameters; the call runs asynchronously and its
        // result arrives in the callback below.
        Call<ResponseDTO> shot = mStatRetrofit.create(StatApi.class).getShot(CommonParams.getParams());
        shot.enqueue(new Callback<ResponseDTO>() {
            @Override
            public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                // Non-200 responses return early, so the config already loaded stays in use.
                if (response.code() != 200) {
                    LogUtil.d("shot", "onResponse success");
                    return;
                }
                LogUtil.d("shot", "onResponse success");
                ResponseDTO responseDTO = response.body();
                // Only a success response replaces the config; the content is cached before it is
                // parsed, so the next process start loads the same data.
                if (responseDTO.isSuccess()) {
                    LogUtil.d("shot", "onResponse phare success :20000");
                    String content = responseDTO.getContent();
                    AppPrefs.getInstance().putString2("key_config_data", content);
                    extractData(content);
                } else {
                    LogUtil.d("shot", "onResponse phare failure:" + responseDTO.getCode());
                }
            }

            // Network failures leave the current config and prefs as they are.
            @Override
            public void onFailure(Call<ResponseDTO> call, Throwable t) {
            }
        });
    }


}
