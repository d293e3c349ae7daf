/*
 * Each reader decrypts a ResponseDTO content with DesCipher and parses the JSON with a new Gson
 * into the requested type, through one shared private helper.
 */
package com.jalmezo.courier.lucky.rewards.win.base.stat.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.UserBeanShot;

import java.util.List;

import app.attribution.remote.TenjinConfig;
import app.network.crypto.DesCipher;

/**
 * Reads the content of a ResponseDTO: DES-encrypted JSON. Content that doesn't decrypt or parse
 * gives null.
 */
public class ResponseUtil {

    /**
     * Null content returns null without calling DesCipher.
     */
    public static String decryptResponse(String content) {
        return content == null ? null : DesCipher.decrypt(content);
    }

    public static List<UserBeanShot> getUserShot(String content) {
        // The anonymous TypeToken subclass keeps List<UserBeanShot> at runtime, so Gson builds
        // UserBeanShot items rather than maps.
        return fromJson(content, new TypeToken<List<UserBeanShot>>() {});
    }

    public static TenjinConfig getTenjinConfig(String content) {
        return fromJson(content, TypeToken.get(TenjinConfig.class));
    }

    private static <T> T fromJson(String content, TypeToken<T> type) {
        try {
            return new Gson().fromJson(decryptResponse(content), type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
