/*
 * Callback reporting whether a banner ad loaded successfully, with no other details.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener;

public interface BannerAdsListener {
    void onBannerLoaded(boolean isSuccess);
}
