/*
 * Checks what the Application's launch sends and stores. The first test waits for the start stats
 * and the two config requests. The second clears the prefs and calls onAppLaunch again to see how
 * the first-install version code is kept and how a later version is noticed.
 */
package com.jalmezo.courier.lucky.rewards.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.stat.prefs.AppPrefs;

/** Job 1: the launch work that HappyCourierApp runs. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launchReportsStartAndLoadsServerConfig() throws Exception {
        // All four conditions are awaited together, because the launch work runs on background
        // threads and the network in no fixed order.
        await(() -> stats("tenjin_init").size() == 1 && requestsTo("/rest/v1/shot/new").size() == 1
                && requestsTo("/rest/v1/shot/ad").size() == 1 && stats("install_days").size() == 1);
        assertEquals(1, stats("first_open_self").size());
        assertEquals(1, stats("app_start").size());
        assertTrue(AppPrefs.getInstance().getBoolean("key_first_open", false));
        assertEquals("package name in the mobile value", "com.jalmezo.courier.lucky.rewards.win",
                mobile(requestsTo("/rest/v1/shot/new").get(0)).get("package_name").getAsString());
        // The device has no SIM country, so none is stored and the cash-out rate waits.
        assertEquals(0, requestsTo("/rest/v1/cash_out/rate").size());
    }

    @Test
    public void firstLaunchStoresTheInstalledVersionAndAnUpgradeIsSeen() throws Exception {
        await(() -> stats("install_days").size() == 1);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        AppPrefs prefs = AppPrefs.getInstance();
        // prefs.prefs is the backing store; commit() clears it at once, so the next onAppLaunch
        // acts as a first launch.
        prefs.prefs.edit().clear().commit();
        installed.versionCode = 24;
        prefs.onAppLaunch();
        assertEquals(24, prefs.getFirstInstallCode());
        // The stored first-install code equals the installed 24, so no change is reported.
        assertFalse(prefs.isVersionChanged());

        // Prefs from before the code was kept: the launch stores the running version.
        prefs.prefs.edit().remove("key_first_install_code").commit();
        prefs.onAppLaunch();
        // The installed code now differs from the 24 stored by the launch above, and the check
        // reports a change.
        installed.versionCode = 25;
        assertTrue(prefs.isVersionChanged());
    }
}
