/*
 * Adapts a Retrofit callback to a single boolean and logs each outcome under the given tag;
 * EmailManager and FeedbackManager pass their listeners in as Result.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells success the way ApplyCashOutListener hears it: HTTP 200 and a successful body; anything
 * else, a network failure included, is a failure.
 */
class ResultCallback implements Callback<ResponseDTO> {
    /**
     * A one-method interface, so listener::onResult method references from either manager fit it.
     */
    interface Result {
        void onResult(boolean isSuccess);
    }

    private final String tag;
    private final Result result;

    ResultCallback(String tag, Result result) {
        this.tag = tag;
        this.result = result;
    }

    @Override
    public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
        ResponseDTO dto = response.body();
        // HTTP 200 with code 20000 gives true; 200 with code 40000, or any other status whatever
        // the body, gives false.
        boolean success = response.code() == 200 && dto != null && dto.isSuccess();
        LogUtil.d(tag, "onResponse success:" + success);
        result.onResult(success);
    }

    @Override
    public void onFailure(Call<ResponseDTO> call, Throwable t) {
        LogUtil.d(tag, "onFailure:" + t);
        result.onResult(false);
    }
}
