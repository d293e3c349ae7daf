/*
 * Wraps four cash-out endpoints behind one lazily created singleton. Each call builds a
 * CashOutService from a shared Retrofit instance, adds the common query parameter and runs
 * asynchronously. Only an HTTP 200 with a ResponseDTO that reports success counts as a success.
 * Submit, config and history report through their listener, with any payload decrypted into a JSON
 * string. The rate call instead keeps its decrypted JSON in the singleton for getCashOutRateJson
 * and sends a message to the Unity layer.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import android.text.TextUtils;

import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.ResponseUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;
import com.unity3d.player.UnityPlayer;

import com.jalmezo.courier.lucky.rewards.win.base.common.CommonParams;
import app.stat.prefs.AppPrefs;
import app.network.retrofit.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CashOutManager {
    /**
     * Static but set only in the private constructor, so it stays null until getInstance runs the
     * first time.
     */
    private static Retrofit sCashOutRetrofit;
    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a reference to
     * a half-built object.
     */
    private static volatile CashOutManager mInstance;

    /**
     * Holds the last successfully decrypted rate JSON. It stays null until getCashOutRate succeeds
     * once, and a later failure does not clear it.
     */
    private String mCashOutRateJson;

    private CashOutManager() {
        sCashOutRetrofit = RetrofitProvider.getCashOutRetrofit();
    }
    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static CashOutManager getInstance() {
        if (mInstance == null) {
            synchronized (CashOutManager.class) {
                if (mInstance == null) {
                    mInstance = new CashOutManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 提现
     */
    public void applyCashOut(CashOutForm cashOutForm, ApplyCashOutListener listener) {
        // The catch covers only exceptions thrown while the call is set up and queued. The
        // callbacks run later, outside this try, so an exception thrown inside them is not caught
        // here.
        try {
            sCashOutRetrofit.create(CashOutService.class)
                .applyCashOut(CommonParams.getParams(), cashOutForm)
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseDTO> call, Throwable t) {
                        // Runs on network or I/O failure, or when the response cannot be
                        // converted; the listener gets false with no reason attached.
                        listener.applyCashOutResult(false);
                        LogUtil.d("cashout", "onResponse phare failure:" + t.toString());
                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseDTO> call,
                        Response<ResponseDTO> response) {
                        // Any status other than exactly 200 counts as failure, including other 2xx
                        // codes such as 201 or 204.
                        if (response.code() != 200) {
                            listener.applyCashOutResult(false);
                            LogUtil.d("cashout", "applyCashOut onResponse failure");
                            return;
                        }
                        LogUtil.d("cashout", "applyCashOut onResponse success");
                        ResponseDTO dto = response.body();
                        // An HTTP 200 alone is not enough: the envelope's own isSuccess flag
                        // decides the result, and on failure only its code is logged.
                        if (dto.isSuccess()) {
                            listener.applyCashOutResult(true);
                            LogUtil.d("cashout", "applyCashOut onResponse phare success :20000");
                        } else {
                            listener.applyCashOutResult(false);
                            LogUtil.d("cashout", "applyCashOut onResponse phare failure:" + dto.getCode());
                        }
                    }
                });
        } catch (Exception e) {
            // Reports failure right away when setup throws, so the listener is told in that case
            // too.
            listener.applyCashOutResult(false);
        }
    }

    /**
     * 提现金额配置
     */
    public void getCashOutConfigJson(GetCashOutConfigListener getCashOutConfigListener) {
        // Uses the same flow as applyCashOut, except that on success the listener gets the
        // decrypted content string, not a parsed CashOutConfigDTO. The caller does the parsing.
        try {
            sCashOutRetrofit.create(CashOutService.class)
                .getCashOutConfig(CommonParams.getParams())
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseDTO> call, Throwable t) {
                        getCashOutConfigListener.onResult(false, null);
                        LogUtil.d("cashout", "onResponse phare failure:" + t.toString());
                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseDTO> call,
                        Response<ResponseDTO> response) {
                        if (response.code() != 200) {
                            getCashOutConfigListener.onResult(false, null);
                            LogUtil.d("cashout", "getCashOutConfig onResponse failure");
                            return;
                        }
                        LogUtil.d("cashout", "getCashOutConfig onResponse success");
                        ResponseDTO dto = response.body();
                        if (dto.isSuccess()) {
                            LogUtil.d("cashout", "getCashOutConfig onResponse phare success :20000");
                            // Decryption runs before the listener is called, so an exception from
                            // ResponseUtil ends this callback and the listener gets no result.
                            getCashOutConfigListener.onResult(true,
                                ResponseUtil.decryptResponse(dto.getContent()));
                        } else {
                            getCashOutConfigListener.onResult(false, null);
                            LogUtil.d("cashout", "getCashOutConfig onResponse phare failure:" + dto.getCode());
                        }
                    }
                });
        } catch (Exception e) {
            getCashOutConfigListener.onResult(false, null);
        }
    }


    /**
     * 提现比例
     */
    public void getCashOutRate() {
        // No request is made until a non-empty country code is stored under key_user_country.
        // Nothing here retries, so the rate stays unset until this is called again after the code
        // is stored.
        if(TextUtils.isEmpty(AppPrefs.getInstance().getString("key_user_country",""))){
            return ;
        }
        try {
            sCashOutRetrofit.create(CashOutService.class)
                .getCashOutRate(CommonParams.getParams())
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseDTO> call, Throwable t) {
                        // Nothing is reported and the stored rate JSON is left as it was, so
                        // callers only see that nothing changed.
                        LogUtil.d("cashout", "onResponse phare failure:" + t.toString());
                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseDTO> call,
                        Response<ResponseDTO> response) {
                        if (response.code() != 200) {
                            LogUtil.d("cashout", "getCashOutRate onResponse failure");
                            return;
                        }
                        LogUtil.d("cashout", "getCashOutRate onResponse success");
                        ResponseDTO dto = response.body();
                        if (dto.isSuccess()) {
                            // The JSON is stored before Unity is told, so a Unity handler that
                            // reads getCashOutRateJson in reply finds the new value.
                            mCashOutRateJson = ResponseUtil.decryptResponse(dto.getContent());
                            try{
                                // Calls the method isBonusShow on the Unity object
                                // MainThreadHandler with "1". Exceptions are dropped so that the
                                // rate already stored stays in place.
                                UnityPlayer.UnitySendMessage("MainThreadHandler", "isBonusShow", "1");
                            }catch (Exception e){

                            }
                            LogUtil.d("cashout", mCashOutRateJson);

                            LogUtil.d("cashout", "getCashOutRate onResponse phare success :20000");
                        } else {
                            LogUtil.d("cashout", "getCashOutRate onResponse phare failure:" + dto.getCode());
                        }
                    }
                });
        } catch (Exception e) {

        }
    }

    /**
     * Returns null until a rate request has succeeded, and after that the most recent successful
     * result; it never starts a request.
     */
    public String getCashOutRateJson(){
        return this.mCashOutRateJson;
    }

    /**
     * 提现记录
     */
    public void getCashOutRecords(GetCashOutRecordsListener listener) {
        // Uses the same flow as getCashOutConfigJson: the listener gets true with the decrypted
        // history string, or false with null.
        try {
            sCashOutRetrofit.create(CashOutService.class)
                .getCashOutRecord(CommonParams.getParams())
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseDTO> call, Throwable t) {
                        listener.onResult(false, null);
                        LogUtil.d("cashout", "onResponse phare failure:" + t.toString());
                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseDTO> call,
                        Response<ResponseDTO> response) {
                        if (response.code() != 200) {
                            listener.onResult(false, null);
                            LogUtil.d("cashout", "getCashOutRecord onResponse failure");
                            return;
                        }
                        LogUtil.d("cashout", "getCashOutRecord onResponse success");
                        ResponseDTO dto = response.body();
                        if (dto.isSuccess()) {
                            LogUtil.d("cashout", "getCashOutRecord onResponse phare success :20000");

                            listener.onResult(true, ResponseUtil.decryptResponse(dto.getContent()));
                        } else {
                            listener.onResult(false, null);
                            LogUtil.d("cashout", "getCashOutRecord onResponse phare failure:" + dto.getCode());
                        }
                    }
                });
        } catch (Exception e) {
            listener.onResult(false, null);
        }
    }
}
