// Stand-in for AppLovin MAX's full-screen ad, acting like a network in test mode: every callback
// comes on the main thread; a load fills unless a test made the unit fail; a show plays at once.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class MaxFullscreenAd {
    /** Ad unit ids whose loads fail; only a test adds to it. */
    public static final Set<String> failingUnits = new CopyOnWriteArraySet<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    MaxAdListener listener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        Log.i("MaxAd", "loadAd " + adUnitId);
        mainHandler.post(() -> {
            if (failingUnits.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
            } else {
                loadedAd = new MaxAd(adUnitId, "AppLovin", 0.01);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd(String placement) {
        Log.i("MaxAd", "showAd " + adUnitId + " placement=" + placement);
        MaxAd ad = loadedAd;
        loadedAd = null;
        mainHandler.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, "AppLovin", 0), new MaxError(-24, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            play(ad);
            listener.onAdHidden(ad);
        });
    }

    /** What happens between display and hide. */
    void play(MaxAd ad) {
    }
}
