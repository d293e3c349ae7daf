/*
 * Checks that StatisticsManager posts stat events to /rest/v1/stat/collect with the mobile data,
 * and that it retries and logs to Firebase. It also checks that country codes and hashed device
 * ids are stored in AppPrefs. A second onAppLaunch repeats the launch stats except
 * first_open_self.
 */
package com.jalmezo.courier.lucky.rewards.win;

import static org.apache.commons.codec.digest.DigestUtils.md5Hex;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import app.network.retrofit.RetrofitProvider;
import app.stat.prefs.AppPrefs;
import okhttp3.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import statistics.StatisticsManager;

/** Job 11: statistics.StatisticsManager; AppPrefs' launch stats on a later launch. */
public class StatisticsTest extends AppTestBase {

    @Test
    public void statEventIsPostedWithMobileAndLoggedToFirebase() throws Exception {
        StatisticsManager.logEventWithRemark("level_done", "7");
        await(() -> stats("level_done").size() == 1);
        // The request is found by the event name in its body, because the launch has already
        // posted other stats.
        RecordedRequest request = statRequest("level_done");
        assertEquals("POST", request.getMethod());
        assertEquals("7", stats("level_done").get(0).get("remark").getAsString());
        assertEquals("com.jalmezo.courier.lucky.rewards.win", mobile(request).get("package_name").getAsString());
        assertEquals(1, firebaseEvents("level_done"));
    }

    @Test
    public void failingStatIsTriedThreeTimesAndLoggedToFirebaseOnce() throws Exception {
        // With the server down every POST fails, so each retry shows in the log that tries()
        // counts.
        server.shutdown();
        StatisticsManager.logSimpleEvent("lost_event");
        // Waits for at least three tries and no calls left in OkHttp, then checks that there were
        // exactly three. A fourth try would make the count wrong.
        await(() -> tries("lost_event") >= 3 && statCallsDone());
        assertEquals(3, tries("lost_event"));
        assertEquals(1, firebaseEvents("lost_event"));
    }

    @Test
    public void updateCountryStoresOnlyTwoLetterCodesAndUsesThem() throws Exception {
        StatisticsManager manager = StatisticsManager.getInstance();
        // "USA" has three letters and null has none, so neither is stored and the pref keeps its
        // "none" default.
        manager.updateCountry("USA");
        manager.updateCountry(null);
        assertEquals("none", AppPrefs.getInstance().getString("key_user_country", "none"));
        manager.updateCountry("BR");
        // "BR" is stored lower-cased, and both the event body and the mobile data carry it.
        assertEquals("br", AppPrefs.getInstance().getString("key_user_country", "none"));
        StatisticsManager.logSimpleEvent("after_country");
        await(() -> stats("after_country").size() == 1);
        assertEquals("br", stats("after_country").get(0).get("country").getAsString());
        assertEquals("br", mobile(statRequest("after_country")).get("country").getAsString());
    }

    @Test
    public void hashDeviceIdsFallsBackToGaidThenMobileId() {
        StatisticsManager manager = StatisticsManager.getInstance();
        StatisticsManager.mobileInfo.setMobileId("android-7");
        // First round: the gaid "gaid-7" is set, so both ids become md5("gaid-7"). Second round:
        // the gaid is empty, so both fall back to md5("android-7"). The mac and imei hashes are
        // emptied before each round, so neither round keeps the previous result.
        for (String gaid : new String[] {"gaid-7", ""}) {
            StatisticsManager.mobileInfo.setMacMd5("");
            StatisticsManager.mobileInfo.setImeiMd5("");
            manager.setGaid(gaid);
            manager.hashDeviceIds();
            String expected = md5Hex(gaid.isEmpty() ? "android-7" : gaid);
            assertEquals(expected, AppPrefs.getInstance().getString("key_mac_md5", ""));
            assertEquals(expected, AppPrefs.getInstance().getString("key_imei_md5", ""));
        }
    }

    @Test
    public void laterLaunchSendsAppStartButNoFirstOpen() throws Exception {
        AppPrefs.getInstance().onAppLaunch();
        await(() -> stats("app_start").size() == 2 && stats("install_days").size() == 2 && statCallsDone());
        // The second launch adds app_start and install_days, but first_open_self stays at the one
        // from the first launch.
        assertEquals(1, stats("first_open_self").size());
    }

    private RecordedRequest statRequest(String event) {
        return requestsTo("/rest/v1/stat/collect").stream()
                .filter(r -> r.getBody().clone().readUtf8().contains("\"event\":\"" + event + "\""))
                .findFirst().get();
    }

    private static long tries(String event) {
        // One log line per attempt on the "statistics" tag, each starting with the event's Stat
        // text.
        return ShadowLog.getLogsForTag("statistics").stream()
                .filter(log -> log.msg.startsWith("Stat{event='" + event + "'")).count();
    }

    private static boolean statCallsDone() {
        Dispatcher dispatcher = RetrofitProvider.okHttpClient.dispatcher();
        // Counts both running and queued calls, so a retry waiting to be sent still counts as
        // busy.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
    }
}
