/*
 * Callback reporting an ad load result, with a type string and a success flag.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener;

public interface AdLoadedListener {
    void adLoaded(String type, boolean success);
}
