/*
 * Checks several app utilities under Robolectric. It covers opening the store page with and
 * without the store app installed, a missing package's name, and the double-click guard on the
 * looper's fake clock. It also checks uiPost and uiDelayed ordering and the paths Env derives from
 * a base directory.
 */
package com.jalmezo.courier.lucky.rewards.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.Env;
import com.jalmezo.courier.lucky.rewards.win.base.util.KotUtilKt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Job 15: AppUtils store navigation and double-click guard, KotUtil posting, Env paths. */
public class UtilitiesTest extends AppTestBase {
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.jalmezo.courier.lucky.rewards.win";

    @Test
    public void googlePlayOpensBrowserWithoutStoreAndStoreWhenInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.goToGooglePlay();
        // No store package is installed, so the view intent has no package and any app that can
        // open the link may take it.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(STORE_PAGE, browser.getDataString());
        assertNull(browser.getPackage());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store package is installed, the same call targets it directly with the same
        // URL.
        shadowOf(app.getPackageManager()).installPackage(store);
        AppUtils.goToGooglePlay();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(STORE_PAGE, market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void applicationNameOfAPackageThatIsNotInstalledIsNull() {
        assertNull(AppUtils.getApplicationName(RuntimeEnvironment.getApplication(), "com.example.missing"));
    }

    /**
     * AppUtils is instrumented so that its System.currentTimeMillis() is the looper's fake clock,
     * which starts near 0, the guard's initial last click.
     */
    @Test
    @Config(instrumentedPackages = "com.jalmezo.courier.lucky.rewards.win.base.util")
    public void doubleClickGuardCountsFromLastAcceptedClick() {
        // The clock is at 500: 500 ms since the initial 0, so the click is accepted.
        idleFor(500);
        assertFalse(AppUtils.isFastDoubleClick());
        // At 999 only 499 ms have passed since 500, so the click counts as fast and is not
        // recorded.
        idleFor(499);
        assertTrue(AppUtils.isFastDoubleClick());
        // At 1000 it is 500 ms since the last accepted click at 500; the rejected click at 999 did
        // not reset the count.
        idleFor(1);
        assertFalse(AppUtils.isFastDoubleClick());
        // At 1300, 300 ms after the click accepted at 1000, so fast; at 1500 the gap is 500 and
        // the click is accepted again.
        idleFor(300);
        assertTrue(AppUtils.isFastDoubleClick());
        idleFor(200);
        assertFalse(AppUtils.isFastDoubleClick());
    }

    @Test
    public void uiPostingAndFilePaths() {
        List<String> ran = new ArrayList<>();
        KotUtilKt.uiDelayed(1000, () -> {
            ran.add("delayed");
            return Unit.INSTANCE;
        });
        KotUtilKt.uiPost(() -> {
            ran.add("posted");
            return Unit.INSTANCE;
        });
        // uiPost runs on the next idle, while the delayed task needs the full 1000 ms, so at 999
        // only "posted" has run.
        idleFor(999);
        assertEquals(Arrays.asList("posted"), ran);
        idleFor(1);
        assertEquals(Arrays.asList("posted", "delayed"), ran);

        String saveDir = Env.INSTANCE.getIMAGES_SAVE_DIR();
        // APP_FILE and IMAGES_DIR are rebuilt from the new base; IMAGES_SAVE_DIR keeps the value
        // read before the call.
        Env.INSTANCE.updateFilePathConfig("/data/files");
        assertEquals("/data/files/palmreader/", Env.INSTANCE.getAPP_FILE());
        // The expected value has two slashes, because the image path is joined onto APP_FILE,
        // which already ends in a slash.
        assertEquals("/data/files/palmreader//cache/image/", Env.INSTANCE.getIMAGES_DIR());
        assertEquals(saveDir, Env.INSTANCE.getIMAGES_SAVE_DIR());
    }
}
