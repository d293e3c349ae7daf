// Stand-in for the Tenjin attribution SDK: connect is logged, and getDeeplink answers on the main
// thread with organic data (ad_network=organic) unless a test sets other data.
package com.tenjin.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    private static TenjinSDK instance;
    /** The attribution that getDeeplink reports; only a test changes it. */
    public static Map<String, String> deeplinkData = organic();
    private boolean firstSession = true;

    private static Map<String, String> organic() {
        Map<String, String> data = new HashMap<>();
        data.put("ad_network", "organic");
        return data;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void connect() {
        Log.i("TenjinSDK", "connect");
    }

    public void getDeeplink(Callback callback) {
        boolean first = firstSession;
        firstSession = false;
        Map<String, String> data = new HashMap<>(deeplinkData);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(false, first, data));
    }
}
