/*
 * Checks Tenjin attribution from start to finish. Deeplink data from the SDK stub is saved at
 * launch, the /rest/v1/attribution poll retries until a deadline, and the data is uploaded once as
 * a stat plus a Firebase event. Tests named "launch…" preset the deeplink and server reply before
 * the Application starts. The other tests call AttributionManager and TenjinTracker directly after
 * the default organic launch.
 */
package app.stat.tenjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmezo.courier.lucky.rewards.win.AppTestBase;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.util.HashMap;
import java.util.Map;

import app.attribution.remote.TenjinConfig;
import app.stat.prefs.AppPrefs;

/** Job 12: Tenjin attribution, the server poll and the attribution upload. */
public class AttributionTest extends AppTestBase {
    /**
     * Campaign with a parenthesised suffix, so the tests can tell the stored short name from the
     * full name.
     */
    private final Map<String, String> tiktok = data("tiktok", "Summer (v2)");
    @Rule
    public final TestName test = new TestName();

    @Override
    protected void beforeLaunch() {
        // TestName gives the running method's name, so only the launch test gets this deeplink and
        // a server reply; every other test launches with the organic default.
        if (test.getMethodName().startsWith("launch")) {
            TenjinSDK.deeplinkData = tiktok;
            replies.put("/rest/v1/attribution", success("{\"ad_network\":\"applovin\",\"campaign_name\":\"Srv\"}"));
        }
    }

    private static Map<String, String> data(String network, String campaign) {
        Map<String, String> data = new HashMap<>();
        data.put("ad_network", network);
        data.put("campaign_name", campaign);
        return data;
    }

    private static AppPrefs prefs() {
        return AppPrefs.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchReportsDeeplinkThenServerAttribution() throws Exception {
        idle();
        // The deeplink's network is stored as a display name, and "Summer (v2)" is stored without
        // its suffix as "Summer". The Firebase user property below keeps the full name.
        assertEquals("ByteDance Global - Android", prefs().getString("shot_ms", ""));
        assertEquals("Summer", prefs().getString("shot_adc", ""));
        assertEquals("Summer (v2)", FirebaseAnalytics.userProperties.get("ad_campaign"));
        assertTrue(UnityPlayer.sentMessages.contains("MainThreadHandler.isBonusShow(0)"));

        // The server reply arrives after the deeplink, so its campaign "Srv" replaces "Summer" and
        // sets the server-campaign flag. One request is enough because the reply succeeds.
        await(() -> !stats("attribution_collection").isEmpty() && !stats("tenjin_get_deeplink_success").isEmpty());
        assertEquals(1, requestsTo("/rest/v1/attribution").size());
        assertEquals(1, stats("attribution_collection").size());
        assertTrue(prefs().getBoolean("is_get_server_campaign", false));
        assertEquals("Srv", prefs().getString("shot_adc", ""));
        assertEquals(1, firebaseEvents("attribution_collection"));
        JsonObject stat = stats("attribution_collection").get(0);
        assertEquals("tenjin", stat.get("entrance").getAsString());
        // The stat's remark is the deeplink map as JSON, not the server's reply.
        assertEquals(new Gson().toJsonTree(tiktok), JsonParser.parseString(stat.get("remark").getAsString()));
    }

    @Test
    public void ignoresOrganicAndEmptyNetworks() {
        idle();
        // The network match ignores case, so "OrGaNiC" is treated as organic, and an empty network
        // is dropped too; none of the three calls stores anything or messages Unity.
        AttributionManager.INSTANCE.handleAdNetworkData(data("OrGaNiC", "c"));
        AttributionManager.INSTANCE.handleAdNetworkData(data("", "c"));
        AttributionManager.INSTANCE.handleTenjinInstall(new Gson().fromJson("{\"ad_network\":\"Organic\"}", TenjinConfig.class));
        assertEquals("", prefs().getString("shot_ms", ""));
        assertFalse(prefs().getBoolean("is_get_server_campaign", false));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void mintegralCampaignBecomesAdSetId() {
        AttributionManager.INSTANCE.handleTenjinInstall(
                new Gson().fromJson("{\"ad_network\":\"mintegral\",\"campaign_name\":\"Camp\"}", TenjinConfig.class));
        // For this network the campaign name goes to the ad set id and the ad_set user property
        // instead of the campaign.
        assertEquals("MIntegral - Android", prefs().getString("shot_ms", ""));
        assertEquals("Camp", prefs().getString("shot_ad_set_id", ""));
        assertEquals("Camp", FirebaseAnalytics.userProperties.get("ad_set"));
    }

    @Test
    public void saveValueSkipsEmptyAndOverlongValues() {
        // Builds 100 'x's: the 100 '\0' chars of a new array, replaced.
        String hundred = new String(new char[100]).replace('\0', 'x');
        AttributionManager.INSTANCE.saveValue("k", hundred);
        AttributionManager.INSTANCE.saveValue("k", hundred + "x");
        AttributionManager.INSTANCE.saveValue("k", "");
        // Only the 100-char value was stored; the 101-char and empty values left it alone.
        assertEquals(hundred, prefs().getString("k", ""));
    }

    @Test
    public void pollGivesUpAfterAMinuteAndUploadsOnce() throws Exception {
        idle();
        replies.put("/rest/v1/attribution", failure());
        TenjinTracker.deeplinkData = tiktok;
        TenjinTracker.requestAttribution();
        await(() -> requestsTo("/rest/v1/attribution").size() == 1);
        // After the failed request, the retry deadline is set one minute past that request's time.
        assertEquals(60_000, TenjinTracker.retryDeadline - TenjinTracker.lastRequestTime);
        // Moving the deadline back a minute makes the next retry find it passed, so the tracker
        // uploads instead of polling again, and the request count stays at 1.
        TenjinTracker.retryDeadline -= 60_000;
        await(() -> stats("attribution_collection").size() == 1);
        assertEquals(1, requestsTo("/rest/v1/attribution").size());
        TenjinTracker.uploadAttribution();
        // The second upload call adds no Firebase event, so the upload happens once.
        assertEquals(1, firebaseEvents("attribution_collection"));
    }

    @Test
    public void initSkipsDeeplinkOnceCallbackWasReceived() {
        idle();
        // The launch has already stored that the Tenjin callback arrived.
        assertTrue(prefs().getBoolean("is_get_tenjin_callback", false));
        TenjinSDK.deeplinkData = tiktok;
        TenjinTracker.init();
        idle();
        // Two tenjin_init events, from launch and from this call, yet the new deeplink is not read
        // because the callback flag is set.
        assertEquals(2, firebaseEvents("tenjin_init"));
        assertEquals("", prefs().getString("shot_ms", ""));
    }
}
