/*
 * Drives UnityTool and UnityBaseTool, the calls the Unity player makes into the app. These cover
 * the cash-out apply, config, records and rate requests, feedback and email, the rate dialog, and
 * the app, install and attribution info. Each test sets per-path replies in replies before a call
 * and reads what the mock server received through requestsTo. Callback results collect in heard,
 * and tests await its size.
 */
package com.jalmezo.courier.lucky.rewards.win.base.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmezo.courier.lucky.rewards.win.AppTestBase;
import com.jalmezo.courier.lucky.rewards.win.R;
import com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.stat.prefs.AppPrefs;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Jobs 6 to 9: cash-out, feedback and email, the rate dialog and the Unity info calls. */
public class UnityApiTest extends AppTestBase {
    /**
     * Callback results are keyed by call name plus a tag, so a second round of calls doesn't
     * overwrite the first.
     */
    private final Map<String, Object> heard = new ConcurrentHashMap<>();

    /**
     * Starts the three cash-out calls together. The first test reads config id 7 and channel
     * "paypal" back from the posted form.
     */
    private void cashOut(String tag) {
        UnityTool.applyCashOut(7L, "USD", 100f, 1.5f, "paypal", "acc", "Ann", "555",
                ok -> heard.put("apply" + tag, ok));
        UnityTool.getCashOutConfigJson((ok, json) -> heard.put("config" + tag, ok + " " + json));
        UnityTool.getCashOutRecordsJson((ok, json) -> heard.put("records" + tag, ok + " " + json));
    }

    /** The device has a SIM country, so the launch stores it and asks for the cash-out rate. */
    @Override
    protected void beforeLaunch() {
        // Set on the shadow before launch. The rate request then carries the SIM country,
        // lower-cased, as the first test checks.
        shadowOf(Shadow.newInstanceOf(TelephonyManager.class)).setSimCountryIso("US");
        replies.put("/rest/v1/cash_out/rate", success("{\"rate\":0.5}"));
    }

    @Test
    public void cashOutCallsReachThePayoutServerAndTheLaunchFetchesTheRate() throws Exception {
        replies.put("/rest/v1/cash_out/config", success("{\"items\":[1]}"));
        replies.put("/rest/v1/cash_out/history", success("[{\"id\":3}]"));
        cashOut("");
        // Waits for all three callbacks and for the rate that the launch fetched.
        await(() -> heard.size() == 3 && UnityTool.getCashOutRateJson() != null);
        // The SIM country goes out lower-cased: "US" becomes "us".
        assertEquals("us", mobile(requestsTo("/rest/v1/cash_out/rate").get(0)).get("country").getAsString());
        assertEquals(true, heard.get("apply"));
        assertEquals("true {\"items\":[1]}", heard.get("config"));
        assertEquals("true [{\"id\":3}]", heard.get("records"));
        assertEquals("{\"rate\":0.5}", UnityTool.getCashOutRateJson());
        // The launch also sends the bonus state to the player as MainThreadHandler.isBonusShow(1).
        assertTrue(UnityPlayer.sentMessages.contains("MainThreadHandler.isBonusShow(1)"));
        RecordedRequest apply = requestsTo("/rest/v1/cash_out/apply").get(0);
        assertEquals("POST", apply.getMethod());
        // The apply body is JSON, not form encoding, so it is parsed as a JSON object.
        JsonObject form = JsonParser.parseString(apply.getBody().readUtf8()).getAsJsonObject();
        assertEquals(7, form.get("cash_out_config_id").getAsInt());
        assertEquals("paypal", form.get("channel").getAsString());
    }

    @Test
    public void cashOutFailsOnHttpErrorOrFailureCode() throws Exception {
        // Each call fails a different way: HTTP 500, a failure reply, and HTTP 503. All of them
        // report false, and the JSON calls pass null as the body.
        replies.put("/rest/v1/cash_out/apply", new MockResponse().setResponseCode(500));
        replies.put("/rest/v1/cash_out/config", failure());
        replies.put("/rest/v1/cash_out/history", new MockResponse().setResponseCode(503));
        cashOut("");
        await(() -> heard.size() == 3);
        // The second round, tagged "2", checks that a failure reply to apply also gives false.
        // heard grows to 6 because the tags keep the keys apart.
        replies.put("/rest/v1/cash_out/apply", failure());
        cashOut("2");
        await(() -> heard.size() == 6);
        assertEquals(false, heard.get("apply"));
        assertEquals(false, heard.get("apply2"));
        assertEquals("false null", heard.get("config"));
        assertEquals("false null", heard.get("records"));
    }

    @Test
    public void feedbackAndEmailReachTheServerAndHearItsAnswer() throws Exception {
        UnityTool.feedback("too slow", ok -> heard.put("feedback", ok));
        UnityTool.email("me@example.com", ok -> heard.put("email", ok));
        await(() -> heard.size() == 2);
        assertEquals(true, heard.get("feedback"));
        assertEquals(true, heard.get("email"));
        // Feedback posts a JSON body with the text under "content". Email sends the address as a
        // query parameter.
        assertEquals("{\"content\":\"too slow\"}", requestsTo("/rest/v1/feedback").get(0).getBody().readUtf8());
        assertEquals("me@example.com", requestsTo("/rest/v1/email").get(0).getRequestUrl().queryParameter("email"));
        replies.put("/rest/v1/feedback", failure());
        replies.put("/rest/v1/email", failure());
        // heard is cleared so the same keys can be reused; the failure replies then turn both
        // answers false.
        heard.clear();
        UnityTool.feedback("x", ok -> heard.put("feedback", ok));
        UnityTool.email("x", ok -> heard.put("email", ok));
        await(() -> heard.size() == 2);
        assertEquals(false, heard.get("feedback"));
        assertEquals(false, heard.get("email"));
    }

    /**
     * Runs pending main-looper work so the dialog is showing, sets the stars, clicks the given
     * button and checks that the click closed the dialog.
     */
    private void rate(float stars, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_stars)).setRating(stars);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateDialogOpensTheStoreOnlyForFiveStars() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // This first call passes no activity and still finds the UnityPlayerActivity built above
        // to show the dialog.
        UnityTool.showRateDialog(results::add);
        rate(5, R.id.rate_submit);
        // Only five stars with submit opens the Play Store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmezo.courier.lucky.rewards.win",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        UnityTool.showRateDialog(activity, results::add);
        rate(4, R.id.rate_submit);
        UnityTool.showRateDialog(activity, results::add);
        rate(5, R.id.rate_close);
        // Four stars with submit, or five stars with close, answer false and start nothing, as the
        // null below shows.
        assertEquals(Arrays.asList(true, false, false), results);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unityInfoCallsReadTheAppAndItsStoredValues() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putString2("shot_ms", "facebook");
        prefs.putString2("shot_adc", "spring");
        prefs.putString2("shot_ad_set_id", "set9");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("BR");
        // installDays is 0 right after install. The country comes from the SIM, lower-cased.
        assertEquals(23, UnityBaseTool.appVersion());
        assertEquals("1.2.2", UnityBaseTool.appVersionName());
        assertEquals("1.2.2", UnityBaseTool.getVersionName());
        assertEquals(0, UnityBaseTool.installDays());
        assertEquals("facebook spring set9", UnityBaseTool.mediaSource() + " " + UnityBaseTool.adCampaign() + " " + UnityBaseTool.adSet());
        assertEquals("en", UnityBaseTool.lang());
        assertEquals("br", UnityBaseTool.country());

        // Backdating the start by 3000 ms makes the unity_start_time report carry remark 3 and
        // remark2 0.
        UnityBaseTool.startUnityTimeMillis = System.currentTimeMillis() - 3000;
        UnityBaseTool.whenShowPageLoading();
        UnityBaseTool.whenShowPageHome();
        // The arguments map to the event name, location, remark and remark2, as the check below
        // reads them.
        UnityBaseTool.statEvent("tap", "shop", "buy", "gem");
        await(() -> stats("unity_start_time").size() == 1 && stats("tap").size() == 1);
        assertEquals("3 0", stats("unity_start_time").get(0).get("remark").getAsString() + " "
                + stats("unity_start_time").get(0).get("remark2").getAsString());
        JsonObject tap = stats("tap").get(0);
        assertEquals("shop buy gem", tap.get("location").getAsString() + " " + tap.get("remark").getAsString()
                + " " + tap.get("remark2").getAsString());

        // Net time is the stored net timestamp plus the time elapsed since the stored local
        // timestamp: 1,000,000 + about 5000 = 1,005,000. The check allows under a second for the
        // test's own run time.
        prefs.putLong2("key_net_timestamp", 1_000_000L);
        prefs.putLong2("key_local_timestamp", System.currentTimeMillis() - 5000);
        long drift = UnityTool.getNetTimeStamp() - 1_005_000L;
        assertTrue("drift " + drift, drift >= 0 && drift < 1000);
        // isPushUser follows the key_firebase_cloud_messaging flag.
        assertFalse(UnityTool.isPushUser());
        prefs.putBoolean2("key_firebase_cloud_messaging", true);
        assertTrue(UnityTool.isPushUser());
    }
}
