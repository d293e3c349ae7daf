/*
 * Checks three wire and device helpers: DES text encryption round trips and returns null for bad
 * or null input, the OkHttp client behind the stat Retrofit instance retries failed calls against
 * a scripted MockWebServer, and AppPrefs hashes device ids. The prefs and app state come from
 * AppTestBase.
 */
package com.jalmezo.courier.lucky.rewards.win;

import static org.apache.commons.codec.digest.DigestUtils.md5Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.network.crypto.DesCipher;
import app.network.retrofit.RetrofitProvider;
import app.stat.prefs.AppPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/** Job 14: DesCipher, RetryInterceptor (in the app's stat client), AppPrefs' device hashes. */
public class WireHelpersTest extends AppTestBase {

    @Test
    public void desCipherRoundTripsTextAndRejectsBadInput() {
        // The text mixes quotes, accented, CJK and emoji characters, so the round trip covers
        // multi-byte UTF-8 and not only ASCII.
        String text = "{\"name\":\"Zoë 金币 🎉\"}";
        assertEquals(text, DesCipher.decrypt(DesCipher.encrypt(text)));
        assertNull(DesCipher.decrypt("bad"));
        assertNull(DesCipher.decrypt(null));
    }

    @Test
    public void retryInterceptorRetriesTwiceAndStopsAtSuccess() throws Exception {
        OkHttpClient client = (OkHttpClient) RetrofitProvider.getStatRetrofit().callFactory();
        try (MockWebServer flaky = new MockWebServer()) {
            ((QueueDispatcher) flaky.getDispatcher()).setFailFast(true);
            for (int code : new int[] {500, 500, 500, 500, 200}) {
                flaky.enqueue(new MockResponse().setResponseCode(code));
            }
            // The first call takes three 500s, one try plus two retries, and the client hands back
            // the last 500. The fourth and fifth responses stay queued.
            assertEquals(500, call(client, flaky));
            assertEquals(3, flaky.getRequestCount());
            // The second call takes the queued 500 and then the 200 and stops at the success, so
            // the request count goes from 3 to 5.
            assertEquals(200, call(client, flaky));
            assertEquals(5, flaky.getRequestCount());
        }
    }

    @Test
    public void deviceHashesReturnStoredValueOrHashAndStoreTheImei() {
        AppPrefs prefs = AppPrefs.getInstance();
        // A value already stored under key_mac_md5 comes back as is, without hashing.
        prefs.putString2("key_mac_md5", "stored-mac");
        assertEquals("stored-mac", prefs.getMacMd5());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // With the permission granted and a device id set, getImeiMd5 returns the md5 hex of the
        // id and also writes it under key_imei_md5, which the next line reads back.
        assertEquals(md5Hex("356938035643809"), prefs.getImeiMd5());
        assertEquals(md5Hex("356938035643809"), prefs.getString("key_imei_md5", ""));
    }

    /**
     * Runs a blocking GET to the server root and returns only the status code. try-with-resources
     * closes the response so its connection is released before the next call.
     */
    private static int call(OkHttpClient client, MockWebServer server) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            return response.code();
        }
    }
}
