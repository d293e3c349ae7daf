/*
 * Fetches the ad switches once through StatApi.getAd, decrypts them into UserBeanShot entries and
 * keeps each entrance's action in a map that isConfigOpen reads. Until the reply arrives, and
 * after any failed or unparsable reply, the map lacks the entrance, so every check answers open.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

import android.text.TextUtils;

import com.jalmezo.courier.lucky.rewards.win.base.common.CommonParams;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.ResponseUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.api.StatApi;
import app.network.retrofit.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ad config from shot/ad, loaded once at app start: entries in the shape of UserBeanShot, whose
 * function_module is an ad entrance and whose action is "on" or "off".
 */
public class AdConfigManager {
    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static AdConfigManager mInstance;

    /**
     * Maps function_module to action; synchronized on itself because the Retrofit callback writes
     * it while callers read it.
     */
    private final Map<String, String> mEntranceActions = new HashMap<>();

    public static synchronized AdConfigManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdConfigManager();
        }
        return mInstance;
    }

    /**
     * Asynchronous. A failure leaves every entrance open.
     */
    public void loadConfig() {
        RetrofitProvider.getStatRetrofit().create(StatApi.class).getAd(CommonParams.getParams())
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                        ResponseDTO responseDTO = response.body();
                        // A non-200 status, a missing body or a ResponseDTO code other than 20000
                        // leaves the map as it was.
                        if (response.code() != 200 || responseDTO == null || !responseDTO.isSuccess()) {
                            LogUtil.d("ad_config", "onResponse failure");
                            return;
                        }
                        List<UserBeanShot> list = ResponseUtil.getUserShot(responseDTO.getContent());
                        // Null when the content does not decrypt or parse as a list.
                        if (list == null) {
                            return;
                        }
                        synchronized (mEntranceActions) {
                            for (UserBeanShot bean : list) {
                                // Entries are added and never cleared, so a second load merges
                                // into the first, and a repeated function_module keeps the later
                                // action.
                                mEntranceActions.put(bean.getFunction_module(), bean.getAction());
                            }
                        }
                        LogUtil.d("ad_config", "loaded:" + list.size());
                    }

                    @Override
                    public void onFailure(Call<ResponseDTO> call, Throwable t) {
                        LogUtil.d("ad_config", "onFailure:" + t);
                    }
                });
    }

    /**
     * An entrance is open unless the config switches it off; no config means open.
     */
    public boolean isConfigOpen(String entrance) {
        synchronized (mEntranceActions) {
            String action = mEntranceActions.get(entrance);
            // The comparison ignores case: "OFF" or "off" gives false; null, "", "on" or any other
            // word such as "closed" gives true.
            return TextUtils.isEmpty(action) || !"off".equalsIgnoreCase(action);
        }
    }
}
