/*
 * Robolectric tests drive CommonActionHandler.onClick2 with a BaseAdInfo built for each case, then
 * check which intents the application was asked to start and which booleans reached the result
 * listener. setUp builds a fresh handler for each test and moves the main looper clock forward, so
 * the first click is not throttled. Most tests call next() until it returns null, which proves
 * that exactly the expected launches happened. Some tests also install fake packages in the shadow
 * package manager, swap the private installProxy by reflection, or init MimoSdk and start an
 * activity so that a confirmation dialog can show.
 */
package com.miui.zeus.mimo.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miui.zeus.mimo.sdk.EventTracker;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonActionHandlerTest {
    private static final String LANDING = "https://example.com/landing";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects, in order, every boolean the handler passes to its result listener, so
     * List.of(false) means exactly one report, and it was false.
     */
    private final List<Boolean> results = new ArrayList<>();
    private CommonActionHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        handler = new CommonActionHandler<>(app, new EventTracker());
        handler.setResultListener(results::add);
        idle(2000); // the throttle needs uptime > 1 s past lastClickTime (0)
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs any tasks that come due, which
     * is how the tests control the time between clicks.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only the name and versionCode are set, which is all the package lookups in these tests read;
     * installing the same name again replaces the earlier entry.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static BaseAdInfo landingAd() {
        BaseAdInfo info = new BaseAdInfo();
        info.setLandingPageUrl(LANDING);
        return info;
    }

    /**
     * Removes and returns the next recorded started-activity intent, or null when none is left, so
     * calling it twice counts launches.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installedAppAdOpensItsDeeplink() {
        install("com.example.game", 1);
        BaseAdInfo info = landingAd();
        info.setAppDownloadAd(true);
        info.setPackageName("com.example.game");
        info.setDeeplink("game://open/level1");
        handler.onClick2(info, ClickAreaType.BUTTON);
        Intent started = next();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("game://open/level1"), started.getData());
        assertEquals("com.example.game", started.getPackage());
        // The installed app's deeplink is the only launch; the landing page is not opened as well.
        assertNull(next());
        assertEquals(List.of(false), results);
    }

    @Test
    public void landingPageOnlyAdOpensH5() {
        handler.onClick2(landingAd(), ClickAreaType.VIEW);
        assertEquals(Uri.parse(LANDING), next().getData());
        assertNull(next());
        assertEquals(List.of(false), results);
    }

    @Test
    public void secondClickWithinASecondIsRefused() {
        BaseAdInfo info = landingAd();
        handler.onClick2(info, ClickAreaType.VIEW);
        assertEquals(Uri.parse(LANDING), next().getData());
        handler.onClick2(info, ClickAreaType.VIEW);
        assertNull(next());
        idle(1000); // exactly 1 s after the first click: still refused
        handler.onClick2(info, ClickAreaType.VIEW);
        assertNull(next());
        // The gap is now 1001 ms, so the throttle needs strictly more than 1000 ms. The two
        // refused clicks added nothing to results, which leaves its size at 2.
        idle(1);
        handler.onClick2(info, ClickAreaType.VIEW);
        assertEquals(Uri.parse(LANDING), next().getData());
        assertEquals(2, results.size());
    }

    @Test
    public void disabledAreaIsNotClickable() {
        BaseAdInfo info = landingAd();
        // Disabling is per area: BUTTON becomes CLICK_DISABLE, while VIEW keeps DEFAULT from
        // typeOf and stays clickable.
        info.setClickEventType(ClickAreaType.BUTTON, ClickEventType.CLICK_DISABLE);
        assertFalse(handler.isClickEnabled(info, ClickAreaType.BUTTON));
        assertTrue(handler.isClickEnabled(info, ClickAreaType.VIEW));
        // Null ad info counts as not clickable rather than throwing.
        assertFalse(handler.isClickEnabled(null, ClickAreaType.VIEW));
        handler.onClick2(info, ClickAreaType.BUTTON);
        assertNull(next());
        assertTrue(results.isEmpty());
    }

    @Test
    public void marketInstalledFollowsVersionCode() {
        assertFalse(handler.isMarketInstalled(app));
        // Version 1914669 fails and 1914670 passes, so the check is versionCode >= 1914670 for the
        // package the handler looks up.
        install("", 1914669);
        assertFalse(handler.isMarketInstalled(app));
        install("", 1914670);
        assertTrue(handler.isMarketInstalled(app));
    }

    @Test
    public void releaseUnregistersReceivers() {
        // Taken as a baseline so that receivers registered outside this test don't affect the
        // counts.
        int before = shadowOf(app).getRegisteredReceivers().size();
        BaseAdInfo info = landingAd();
        info.setAppDownloadAd(true);
        info.setPackageName("com.example.missing");
        handler.onClick2(info, ClickAreaType.BUTTON);
        assertEquals(Uri.parse(LANDING), next().getData());
        // A download ad whose package is not installed falls back to the landing page and
        // registers two receivers, at least one of which is a MarketDownloadBroadcastReceiver.
        assertEquals(before + 2, shadowOf(app).getRegisteredReceivers().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                w -> w.getBroadcastReceiver() instanceof MarketDownloadBroadcastReceiver));
        handler.release();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void proxyErrorFallsBackToTheLandingPage() throws ReflectiveOperationException {
        // installProxy is private with no setter, so reflection is used to put in a proxy whose
        // launch fails at once through onError.
        Field proxy = CommonActionHandler.class.getDeclaredField("installProxy");
        proxy.setAccessible(true);
        proxy.set(handler, new RemoteInstallProxy(app) {
            @Override
            public void launch(String validationInfo, String packageName, String deeplink, Callback callback) {
                callback.onError(new IllegalStateException("installer unavailable"));
            }
        });
        BaseAdInfo info = landingAd();
        info.setDeeplink("news://story/7");
        info.setHandleDeeplinkViaMsaEnable(true);
        handler.onClick2(info, ClickAreaType.VIEW);
        // When the proxy reports an error, the handler opens the landing page rather than the
        // deeplink and reports false.
        assertEquals(Uri.parse(LANDING), next().getData());
        assertNull(next());
        assertEquals(List.of(false), results);
    }

    /**
     * Looks through the direct children of the content view's first child for a Button whose text
     * equals label, and clicks it. An unknown label throws AssertionError, so a changed button
     * text fails the test clearly.
     */
    private static void press(Dialog dialog, String label) {
        ViewGroup tips = (ViewGroup) dialog.findViewById(android.R.id.content);
        tips = (ViewGroup) tips.getChildAt(0);
        for (int i = 0; i < tips.getChildCount(); i++) {
            View child = tips.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void popupAsksBeforeTheDeeplinkOpens() {
        // init registers ActivityTracker, so the activity that setup() resumes on the next line
        // becomes its top activity.
        MimoSdk.init(app, new MimoSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int errorCode, String errorMessage) {
            }
        });
        Robolectric.buildActivity(Activity.class).setup();
        install("com.example.reader", 1);
        BaseAdInfo info = landingAd();
        info.setAppDownloadAd(true);
        info.setPackageName("com.example.reader");
        info.setDeeplink("reader://book/10");
        info.setShowSdkPopup(true);
        // The BUTTON area's tag is listed as a tool-tip area, which makes a click there show a
        // dialog before anything launches.
        info.setToolTipBoxAreas(ClickAreaType.BUTTON.getTag());

        handler.onClick2(info, ClickAreaType.BUTTON);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog, "取消");
        assertFalse(dialog.isShowing());
        // Pressing the first label closes the dialog without starting anything or reporting a
        // result.
        assertNull(next());
        assertTrue(results.isEmpty());

        // The cancelled click still set the throttle time, so the next click must come more than
        // 1000 ms later, as secondClickWithinASecondIsRefused shows.
        idle(1001);
        handler.onClick2(info, ClickAreaType.BUTTON);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is open, nothing has launched yet.
        assertNull(next());
        press(dialog, "确定");
        assertFalse(dialog.isShowing());
        Intent started = next();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("reader://book/10"), started.getData());
        assertEquals("com.example.reader", started.getPackage());
        // Unlike installedAppAdOpensItsDeeplink, which reports false, the confirmed deeplink
        // launch reports true.
        assertEquals(List.of(true), results);
    }
}
