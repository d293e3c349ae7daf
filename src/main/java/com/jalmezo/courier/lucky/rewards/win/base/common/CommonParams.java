package com.jalmezo.courier.lucky.rewards.win.base.common;

import com.google.gson.Gson;

import app.network.crypto.DesCipher;
import statistics.StatisticsManager;

/**
 * The mobile query value of every server call: the Mobile JSON, DES-encrypted.
 */
public class CommonParams {
    public static String getParams() {
        return DesCipher.encrypt(new Gson().toJson(StatisticsManager.getInstance().getMobile()));
    }
}
