/*
 * Process-wide wrapper around one private SharedPreferences file that holds install and launch
 * state, user credentials and cached hashes of device identifiers. onAppLaunch records the first
 * installed version code and then trackAppStart logs the first-open and launch events.
 * isVersionChanged compares that stored code with the running one. The typed getters return the
 * default for a null key and the putters do nothing, and writes use apply except
 * saveFirstInstallCode, which uses commit.
 */
package app.stat.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.Machine;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.StatAppUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import statistics.StatisticsManager;

public class AppPrefs {

    public static AppPrefs instance;
    public Context context;
    public SharedPreferences prefs;

    /**
     * Lazy singleton; AppUtils.getAppContext must already return a context on first use, because
     * the constructor dereferences it.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public AppPrefs() {
        context = AppUtils.getAppContext();
        prefs = context.getSharedPreferences("sharedpreferences_file_name", Context.MODE_PRIVATE);
    }

    public boolean isVersionChanged() {
        // 0 means nothing is recorded yet, so before the first onAppLaunch this reports false.
        // Stored 12 with running 13 gives true.
        if (getFirstInstallCode() == 0) {
            return false;
        }
        return getFirstInstallCode() != AppUtils.getVersionCode(context);
    }

    public void onAppLaunch() {
        if (getFirstInstallCode() == 0) {
            // Only the first launch writes this, so after any upgrade isVersionChanged stays true
            // for every version other than the first installed one.
            saveFirstInstallCode(AppUtils.getVersionCode(context));
        }
        trackAppStart();
    }

    public final void trackAppStart() {
        // The marker, time and version code are written before the first_open_self event is
        // logged, so later launches skip that event.
        if (!getInstance().getBoolean("key_first_open", false)) {
            getInstance().putBoolean2("key_first_open", true);
            getInstance().putLong2("key_first_open_time", System.currentTimeMillis());
            // Same key as saveFirstInstallCode; on first launch both store the current version
            // code, so they agree.
            getInstance().putInt2("key_first_install_code", AppUtils.getVersionCode(context));
            StatisticsManager.logEventWithDefaults("first_open_self", null, null, null);
        }
        StatisticsManager.logEventWithDefaults("app_start", null, null, null);
        // The install-day count goes as a string in the fourth argument.
        StatisticsManager.logEventWithDefaults("install_days", null, null, StatAppUtil.getInstallDays() + "");
    }

    public void saveFirstInstallCode(int version) {
        // commit writes to disk synchronously on the calling thread, unlike the apply calls
        // elsewhere.
        prefs.edit().putInt("key_first_install_code", version).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (key == null) return defaultValue;
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        if (key == null) return;
        prefs.edit().putBoolean(key, value).apply();
    }


    public int getInt(String key, int defaultValue) {
        if (key == null) return defaultValue;
        return prefs.getInt(key, defaultValue);
    }

    public void putInt2(String key, int value) {
        if (key == null) return;
        prefs.edit().putInt(key, value).apply();
    }

    public int getFirstInstallCode() {
        return prefs.getInt("key_first_install_code", 0);
    }

    /**
     * The int default is widened to long, so defaults beyond the int range can't be passed.
     */
    public long getLong(String key, int defaultValue) {
        if (key == null) return defaultValue;
        return prefs.getLong(key, defaultValue);
    }

    public void putLong2(String key, long value) {
        if (key == null) return;
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        if (key == null) return defaultValue;
        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat2(String key, float value) {
        if (key == null) return;
        prefs.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        if (key == null) return defaultValue;
        return prefs.getString(key, defaultValue);
    }

    public void putString2(String key, String value) {
        // A null value is ignored rather than clearing the key, so a stored string can't be
        // removed through this method.
        if (key == null || value == null) return;
        prefs.edit().putString(key, value).apply();
    }

    public long getUserId() {
        return prefs.getLong("key_user_id", 0L);
    }

    public String getUserToken() {
        return prefs.getString("key_user_token", "");
    }

    public String getMacMd5() {
        // Returns the cached hash when present; otherwise it hashes the MAC to 32 lowercase hex
        // MD5 characters and stores that. An empty MAC or an exception returns "" without caching,
        // so the lookup repeats on the next call.
        String macMd5 = getString("key_mac_md5", "");
        if (!TextUtils.isEmpty(macMd5)) return macMd5;

        try {
            String mac = Machine.getMacAddress();
            if (TextUtils.isEmpty(mac)) return macMd5;
            macMd5 = new String(Hex.encodeHex(DigestUtils.md5(mac)));
        } catch (Exception ignored) {
            return macMd5;
        }

        try {
            // A failed write is ignored, and the computed hash is still returned.
            putString2("key_mac_md5", macMd5);
        } catch (Exception ignored) {
        }

        return macMd5;
    }

    public String getImeiMd5() {
        // Same flow as getMacMd5, but it hashes the device id from Machine.getDeviceId, read
        // through HappyCourierApp's context.
        String imeiMd5 = getString("key_imei_md5", "");
        if (!TextUtils.isEmpty(imeiMd5)) return imeiMd5;

        try {
            String imei = Machine.getDeviceId(HappyCourierApp.getAppContext());
            if (TextUtils.isEmpty(imei)) return imeiMd5;
            imeiMd5 = new String(Hex.encodeHex(DigestUtils.md5(imei)));
        } catch (Exception e) {
            return imeiMd5;
        }

        try {
            putString2("key_imei_md5", imeiMd5);
        } catch (Exception ignored) {
        }

        return imeiMd5;
    }
}
