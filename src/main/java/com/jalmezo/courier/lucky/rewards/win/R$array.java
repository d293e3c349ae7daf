/*
 * Holds integer identifiers for two array resources, valued in the 0x7f02 range.
 */
package com.jalmezo.courier.lucky.rewards.win;

public final class R$array {
    public static final int al_exo_playback_speeds = 0x7f020000;
    public static final int al_exo_speed_multiplied_by_100 = 0x7f020001;

    private R$array() {
    }
}
