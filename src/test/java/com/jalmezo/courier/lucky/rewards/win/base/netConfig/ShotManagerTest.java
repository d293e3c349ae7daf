/*
 * Tests ShotManager's server config. The config is a list of entries, each with a module, a
 * channel and an action, fetched from /rest/v1/shot/new and stored DES-encrypted under
 * key_config_data. A new instance reloads it, and it sets the bonus switch, the ad delay and the
 * cash-out limit. Tests whose names start with "launch" get a reply for the fetch at app start;
 * the others seed prefs through stored.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalmezo.courier.lucky.rewards.win.AppTestBase;
import com.jalmezo.courier.lucky.rewards.win.base.unity.UnityBaseTool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.util.Arrays;
import java.util.stream.Collectors;

import app.network.crypto.DesCipher;
import app.stat.prefs.AppPrefs;

/** Job 10: the server config in ShotManager and its bonus, ad delay and cash-out limit rules. */
public class ShotManagerTest extends AppTestBase {
    /**
     * Served at launch to the "launch" tests: bonus on, a 5-second ad delay and a limit of 20.
     */
    private static final String LAUNCH_CONFIG = entries("bonus_switch ALL on", "ad_delay ALL 5", "cash_out_limit ALL 20");
    @Rule
    public final TestName test = new TestName();
    private AppPrefs prefs;

    /** Entries as "module channel action", as the server sends them. */
    private static String entries(String... lines) {
        // Example: "ad_delay ALL 5" becomes
        // {"function_module":"ad_delay","user_channel":"ALL","action":"5"}, and the objects are
        // joined with commas inside brackets. The line is split on single spaces, so no field may
        // contain a space.
        return Arrays.stream(lines).map(line -> line.split(" ")).map(f -> "{\"function_module\":\"" + f[0]
                + "\",\"user_channel\":\"" + f[1] + "\",\"action\":\"" + f[2] + "\"}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    private ShotManager stored(String... lines) {
        prefs.putString2("key_config_data", DesCipher.encrypt(entries(lines)));
        // Clearing the singleton is needed because the config is loaded at construction; without
        // it getInstance would return the old manager with the old config.
        ShotManager.mInstance = null;
        return ShotManager.getInstance();
    }

    @Override
    protected void beforeLaunch() {
        // Runs before the app launches, so the reply is in place before ShotManager's first fetch.
        // The test name decides which tests get it.
        if (test.getMethodName().startsWith("launch")) {
            replies.put("/rest/v1/shot/new", success(LAUNCH_CONFIG));
        }
    }

    @Before
    public void readPrefs() {
        prefs = AppPrefs.getInstance();
    }

    @Test
    public void launchStoresTheConfigAndANewManagerReloadsIt() throws Exception {
        await(() -> prefs.getInt("ad_delay", 0) == 5);
        assertEquals(LAUNCH_CONFIG, DesCipher.decrypt(prefs.getString("key_config_data", "")));
        assertTrue(UnityBaseTool.isBonusShow());
        await(() -> stats("bonus_show").size() == 1);
        assertEquals("true", stats("bonus_show").get(0).get("remark").getAsString());
        // Zeroing ad_delay and setting with_limit to 1 before rebuilding shows that a new manager
        // applies the stored config again: the delay returns to 5 and the limit to 20.
        prefs.putInt2("ad_delay", 0);
        prefs.putFloat2("with_limit", 1f);
        ShotManager.mInstance = null;
        assertEquals(20f, ShotManager.getInstance().getAmountLimit(), 0);
        assertEquals(5, prefs.getInt("ad_delay", 0));
    }

    @Test
    public void aFetchedConfigReplacesTheOneLoadedAtConstruction() throws Exception {
        // The stored config says 5. startShot fetches 7, which replaces both the pref and the
        // value held by this existing manager.
        ShotManager shot = stored("ad_delay ALL 5");
        replies.put("/rest/v1/shot/new", success(entries("ad_delay ALL 7")));
        shot.startShot();
        await(() -> prefs.getInt("ad_delay", 0) == 7);
        assertEquals(7, shot.getAdDelaySeconds());
    }

    @Test
    public void bonusSwitchAllFirstThenChannelThenStoredFlag() throws Exception {
        // The channel comes from shot_ms and is matched without regard to case. An ALL entry wins
        // over a channel entry, so "facebook on" plus "ALL off" gives false.
        prefs.putString2("shot_ms", "Facebook");
        stored("bonus_switch facebook on", "bonus_switch ALL off");
        assertFalse(UnityBaseTool.isBonusShow());
        assertFalse(UnityBaseTool.isBonusShow());
        // With no ALL entry, the entry for the matching channel decides, and "FACEBOOK" matches
        // "Facebook".
        stored("bonus_switch tiktok off", "bonus_switch FACEBOOK on");
        assertTrue(UnityBaseTool.isBonusShow());
        // "all" in lower case still counts as ALL and wins over "facebook off".
        stored("bonus_switch facebook off", "bonus_switch all on");
        assertTrue(UnityBaseTool.isBonusShow());
        // With neither an ALL entry nor one for this channel, the stored shot_bonus_show flag
        // decides: true here, and false once the flag is set to false.
        stored("bonus_switch tiktok off");
        assertTrue(UnityBaseTool.isBonusShow());
        prefs.putBoolean2("shot_bonus_show", false);
        assertFalse(UnityBaseTool.isBonusShow());
        // Six calls produce only two bonus_show reports, one false and one true, so a repeated
        // answer is not reported each time.
        assertEquals(2, firebaseEvents("bonus_show"));
        await(() -> stats("bonus_show").size() == 2);
        assertEquals(Arrays.asList("false", "true"), stats("bonus_show").stream()
                .map(stat -> stat.get("remark").getAsString()).sorted().collect(Collectors.toList()));
    }

    @Test
    public void adDelayAndCashOutLimitKeepTheStoredValueWhenUnparsable() {
        // "5.5" is not an integer and "lots" is not a number. With nothing stored yet, the getters
        // give 0 and 14.99.
        ShotManager shot = stored("ad_delay ALL 5.5", "cash_out_limit ALL lots");
        assertEquals(0, shot.getAdDelaySeconds());
        assertEquals(14.99f, shot.getAmountLimit(), 0);
        // Valid values are applied and written to ad_delay and with_limit.
        shot = stored("ad_delay ALL 5", "cash_out_limit ALL 20");
        assertEquals(5, shot.getAdDelaySeconds());
        assertEquals(20f, shot.getAmountLimit(), 0);
        assertEquals(5, prefs.getInt("ad_delay", 0));
        assertEquals(20f, prefs.getFloat("with_limit", 0), 0);
        // Unparsable values now leave the stored 5 and 20 in place.
        shot = stored("ad_delay ALL 5.5", "cash_out_limit ALL lots");
        assertEquals(5, shot.getAdDelaySeconds());
        assertEquals(20f, shot.getAmountLimit(), 0);
    }
}
