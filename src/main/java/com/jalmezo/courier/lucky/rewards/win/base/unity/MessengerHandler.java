/*
 * Handles messages on a Looper and records whether a message whose what equals MESSENGER_INITED
 * has arrived; getCurrentMoney reports that flag, so it reads false until such a message has been
 * handled.
 */
package com.jalmezo.courier.lucky.rewards.win.base.unity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class MessengerHandler extends Handler {
    private static final int MESSENGER_INITED = 0;
    private static final int GET_CURRENT_MONEY_RESULT = 1;

    private boolean isMessengerInited = false;
    private Gson gson = new Gson();

    public MessengerHandler() {
    }

    public MessengerHandler(Looper looper) {
        super(looper);
    }

    public boolean getCurrentMoney(){
        return isMessengerInited;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Any other code, including GET_CURRENT_MONEY_RESULT, has no effect, and once set the flag
        // never goes back to false.
        if(msg.what == MESSENGER_INITED){
            isMessengerInited = true;
        }
    }
}
