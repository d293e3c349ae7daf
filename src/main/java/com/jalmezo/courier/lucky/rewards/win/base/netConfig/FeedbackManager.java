/*
 * Wraps the contact text in a ContentBean body, posts it with the encrypted mobile value to
 * StatApi.postFeedback and reports one boolean through ResultCallback.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

import com.jalmezo.courier.lucky.rewards.win.base.common.CommonParams;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ContentBean;

import app.network.api.StatApi;
import app.network.retrofit.RetrofitProvider;

/**
 * Sends the user's feedback to the stats server.
 */
public class FeedbackManager {
    private static FeedbackManager mInstance;

    public interface FeedbackListener {
        void onResult(boolean isSuccess);
    }

    public static synchronized FeedbackManager getInstance() {
        if (mInstance == null) {
            mInstance = new FeedbackManager();
        }
        return mInstance;
    }

    /**
     * listener is bound as a method reference when this runs, so a null one throws before enqueue.
     * Otherwise it is called once, with true only for HTTP 200 with code 20000.
     */
    public void feedback(String contact, FeedbackListener listener) {
        RetrofitProvider.getStatRetrofit().create(StatApi.class)
                .postFeedback(CommonParams.getParams(), new ContentBean(contact))
                .enqueue(new ResultCallback("feedback", listener::onResult));
    }
}
