/*
 * The @Before clears the static state and starts MockWebServer on a free local port. It then
 * points the app's stat and payout base URLs at that server through system properties and lets the
 * subclass add replies. The Application is created only after all of that, so its launch work
 * reaches the local server. Every request is recorded; helpers filter by path, parse stat bodies
 * and decrypt the mobile parameter. await and idleFor drive the paused main looper. The @After
 * waits for the app's pool and network calls to finish before it drops queued tasks and stops the
 * server.
 */
package com.jalmezo.courier.lucky.rewards.win;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.AdConfigManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.ShotManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.CashOutManager;
import com.jalmezo.courier.lucky.rewards.win.base.unity.UnityTool;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.TaskManager;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.crypto.DesCipher;
import app.network.retrofit.RetrofitProvider;
import app.stat.prefs.AppPrefs;
import app.stat.tenjin.AttributionManager;
import app.stat.tenjin.TenjinTracker;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import statistics.StatisticsManager;

/**
 * Starts the app as Android does (HappyCourierApp from the manifest) against a local server that
 * stands for the stats and payout servers. The app's singletons live in static fields, which
 * outlive a test under Robolectric, so each test begins with them cleared.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    /**
     * Replaced in every test, and shut down in stopServer.
     */
    protected MockWebServer server;
    /** Replies by path; a path not listed gets a success with no content. */
    protected final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /**
     * Written by the server's threads while the test thread reads, hence the copy-on-write list.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void launchAgainstLocalServer() throws Exception {
        // Runs first, so no singleton left by an earlier test is reused by this launch.
        resetStatics();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // The lookup uses the encoded path only, so query parameters such as mobile don't
                // affect which reply is chosen.
                MockResponse reply = replies.get(request.getRequestUrl().encodedPath());
                return reply != null ? reply : success(null);
            }
        });
        // Port 0 lets the system pick a free port; the URLs below carry whichever port was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("stat.base.url", server.url("/").toString());
        System.setProperty("cashout.base.url", server.url("/").toString());
        // Must come before getApplication(): with lazy loading, that call creates the Application
        // and starts its launch work, which reads the replies and deeplink data set here.
        beforeLaunch();
        RuntimeEnvironment.getApplication();
    }

    /** Runs before the Application is created, to set replies the launch work reads. */
    protected void beforeLaunch() {
    }

    @After
    public void stopServer() throws Exception {
        // Work still in flight, or put off on the app's pool, would otherwise run during the next
        // test's launch and rebuild its singletons on this test's Application and server.
        Field pool = TaskManager.class.getDeclaredField("sPool");
        pool.setAccessible(true);
        ScheduledThreadPoolExecutor tasks = (ScheduledThreadPoolExecutor) pool.get(null);
        // Waits until no pooled task is running, every queued task is more than a second from due,
        // and neither Retrofit client has a call in flight. Work due soon is allowed to finish;
        // later work is discarded below.
        await(() -> tasks.getActiveCount() == 0
                && tasks.getQueue().stream().allMatch(task -> ((Delayed) task).getDelay(TimeUnit.MILLISECONDS) > 1000)
                && noCallsRunning(RetrofitProvider.statRetrofit) && noCallsRunning(RetrofitProvider.cashOutRetrofit));
        tasks.getQueue().clear();
        server.shutdown();
    }

    private static boolean noCallsRunning(Retrofit retrofit) {
        // A null Retrofit was never built in this test, so it has no calls.
        return retrofit == null || ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0;
    }

    protected static MockResponse success(String contentJson) {
        // A null content is sent as the JSON literal null; any other content is DES-encrypted and
        // quoted as a string.
        String content = contentJson == null ? "null" : "\"" + DesCipher.encrypt(contentJson) + "\"";
        // Code 20000 is the tests' success reply; failure() uses 40000 with no content.
        return new MockResponse().setBody("{\"code\":20000,\"content\":" + content + "}");
    }

    protected static MockResponse failure() {
        return new MockResponse().setBody("{\"code\":40000,\"content\":null}");
    }

    /** The requests received on a path, in order. */
    protected List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            // Matches the whole encoded path exactly, so "/rest/v1/attribution" does not match
            // longer paths.
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The bodies of the stat events the server received, in order. */
    protected List<JsonObject> stats() {
        List<JsonObject> stats = new ArrayList<>();
        for (RecordedRequest request : requestsTo("/rest/v1/stat/collect")) {
            // The body is cloned because reading a buffer consumes it; without the clone, a second
            // call to stats() would find empty bodies.
            stats.add(JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject());
        }
        return stats;
    }

    /** The stat events of that name that the server received. */
    protected List<JsonObject> stats(String event) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject stat : stats()) {
            // Bodies without an event field are skipped rather than throwing.
            if (stat.has("event") && event.equals(stat.get("event").getAsString())) {
                found.add(stat);
            }
        }
        return found;
    }

    /** The Mobile JSON that a request carried, decrypted. */
    protected static JsonObject mobile(RecordedRequest request) {
        // The mobile query parameter carries the encrypted JSON, which DesCipher.decrypt turns
        // back into text.
        return JsonParser.parseString(DesCipher.decrypt(request.getRequestUrl().queryParameter("mobile"))).getAsJsonObject();
    }

    /** Waits up to ten seconds for the condition, running the main thread meanwhile. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks once before sleeping, so a condition already true returns at once.
        boolean met = condition.getAsBoolean();
        // At most 200 rounds of 50 ms. Each round also idles the main looper, so main-thread work
        // that the condition waits for gets to run.
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    /** Advances the main thread's clock, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static long firebaseEvents(String name) {
        // Matches the name followed by a space, so "tenjin_init" doesn't count events whose names
        // only begin with it.
        return FirebaseAnalytics.events.stream().filter(event -> event.startsWith(name + " ")).count();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds private fields of that class only, not inherited ones; null is
        // passed because the fields are static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void resetStatics() throws Exception {
        AppPrefs.instance = null;
        StatisticsManager.instance = null;
        RetrofitProvider.statRetrofit = null;
        RetrofitProvider.cashOutRetrofit = null;
        ShotManager.mInstance = null;
        // These singletons keep their instance in private fields, so setStatic reaches them by
        // reflection.
        setStatic(CashOutManager.class, "mInstance", null);
        setStatic(AdConfigManager.class, "mInstance", null);
        setStatic(UnityTool.class, "sInterstitialAdManager", null);
        setStatic(UnityTool.class, "sRewardedAdManager", null);
        // Resets the double-click guard's last click to 0, which UtilitiesTest's timings count
        // from.
        setStatic(AppUtils.class, "sLastClickTime", 0L);
        setStatic(HappyCourierApp.class, "sCurrentActivity", null);
        TenjinTracker.deeplinkData = null;
        TenjinTracker.retryDeadline = 0;
        TenjinTracker.lastRequestTime = 0;
        TenjinTracker.clickTimestamp = 0;
        AttributionManager attribution = AttributionManager.INSTANCE;
        attribution.setShotMs("");
        attribution.setShotAdc("");
        attribution.setShotAdcId("");
        attribution.setShotAdCreativeId("");
        attribution.setShotAdSiteId("");
        attribution.setShotAdSetId("");
        setStatic(TenjinSDK.class, "instance", null);
        // Without a deeplink preset by beforeLaunch, every launch sees an organic install, which
        // AttributionTest shows is ignored.
        TenjinSDK.deeplinkData = Collections.singletonMap("ad_network", "organic");
        FirebaseAnalytics.events.clear();
        FirebaseAnalytics.userProperties.clear();
        UnityPlayer.sentMessages.clear();
        // The Max and Unity stubs keep state in statics too; they are cleared so ad results from
        // one test don't reach the next.
        MaxFullscreenAd.failingUnits.clear();
        MaxRewardedAd.rewardAmount = 0;
        Field rewardedAds = MaxRewardedAd.class.getDeclaredField("instances");
        rewardedAds.setAccessible(true);
        ((Map<?, ?>) rewardedAds.get(null)).clear();
    }
}
