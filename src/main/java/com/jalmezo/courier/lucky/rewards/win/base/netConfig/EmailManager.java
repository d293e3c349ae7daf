/*
 * Posts a text with the encrypted mobile value to StatApi.postEmail and reports the outcome
 * through ResultCallback.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

import com.jalmezo.courier.lucky.rewards.win.base.common.CommonParams;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;

import app.network.api.StatApi;
import app.network.retrofit.RetrofitProvider;

/**
 * Sends the user's email text to the stats server.
 */
public class EmailManager {
    private static EmailManager mInstance;

    public interface EmailResponseListener {
        void onResult(boolean isSuccess);
    }

    public static synchronized EmailManager getInstance() {
        if (mInstance == null) {
            mInstance = new EmailManager();
        }
        return mInstance;
    }

    /**
     * The content goes as given. listener must not be null, because the bound method reference
     * throws on a null receiver before the request is queued. Success and failure both arrive
     * later as one boolean.
     */
    public void email(String content, EmailResponseListener listener) {
        RetrofitProvider.getStatRetrofit().create(StatApi.class)
                .postEmail(CommonParams.getParams(), content)
                .enqueue(new ResultCallback("email", listener::onResult));
    }
}
