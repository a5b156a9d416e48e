/*
 * Runs HomePageActivity against a local HTTP server that UpdateServer starts over a temporary
 * folder, where each test writes the control file yxapp/ttcy/release/ttcyVerAd.json with the
 * switches it needs. Before each test the RxJava IO scheduler becomes the immediate one, the proxy
 * port property points at the server and the install time is set two days back; afterwards the
 * server stops and both settings are restored. Tests set the manufacturer and check toasts,
 * preferences, log lines and started activities.
 */
package com.garnovex.app.play;

import static com.garnovex.app.play.LaunchAndConsentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import com.garnovex.app.csj.RewardVideoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import updateserver.UpdateServer;

/**
 * The home screen reads the control JSON from the update server stand-in, reached through the
 * JVM's proxy settings; the request runs on the calling thread, so its switches hold from the
 * first resume after setup.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // With io() replaced by Schedulers.immediate(), work scheduled on it runs inside the
        // caller.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The folder must exist before controlJson writes the file into it.
        Files.createDirectories(folder.getRoot().toPath().resolve("yxapp/ttcy/release"));
        server = UpdateServer.start(0, folder.getRoot().toPath());
        // The port actually bound is read back from getAddress.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        installedDaysAgo(2);
    }

    @After
    public void stop() {
        server.stop(0);
        // Set back to 9 rather than cleared, so later requests do not reach this stopped server's
        // port.
        System.setProperty("http.proxyPort", "9");
        // Restores the default schedulers for other test classes.
        RxJavaHooks.reset();
    }

    private void controlJson(String json) throws Exception {
        Path file = folder.getRoot().toPath().resolve("yxapp/ttcy/release/ttcyVerAd.json");
        Files.write(file, json.getBytes("UTF-8"));
    }

    private void installedDaysAgo(int days) {
        // Set through the shadow's mutable PackageInfo; days 2 gives now minus 172,800,000 ms. The
        // 24L keeps the product long, as an int product would overflow from 25 days.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }

    private boolean logged(String tag, String message) {
        // Matches whole messages under one tag, not substrings.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }

    @Test
    public void killAppShowsTheToastAndFinishes() throws Exception {
        controlJson("{\"killApp\": 1}");
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // one toast from the expiry check, one from killApp
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请下载最新版本！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void xiaomiSwitchesInitMimoStoreTheBannerAndShowTheRewardVideoOnResume() throws Exception {
        // ShadowBuild sets Build.MANUFACTURER for this test.
        ShadowBuild.setManufacturer("Xiaomi");
        controlJson("{\"ad_xmRw\": 1, \"ad_xmBanner\": 1, \"ad_csjRw\": 1}");
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        assertTrue(logged("MimoSdk", "init"));
        // The banner switch is stored as AdFourIfRun/XmRun = 1, the value StoryActivity reads to
        // show its banner.
        assertEquals(1, app.getSharedPreferences("AdFourIfRun", 0).getInt("XmRun", 0));
        // The reward video is checked on the resume after a pause; with this maker the ad loads
        // and presents in place and no activity is started.
        controller.pause().resume();
        assertTrue(logged(HomePageActivity.TAG, "onAdLoadSuccess"));
        assertTrue(logged(HomePageActivity.TAG, "onAdPresent"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void otherMakersStartTheCsjVideoOnResumeAtMostEveryTenMinutes() throws Exception {
        ShadowBuild.setManufacturer("Google");
        controlJson("{\"ad_xmRw\": 1, \"ad_xmBanner\": 1, \"ad_csjRw\": 1}");
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        controller.pause().resume();
        // With this maker the resume starts RewardVideoActivity instead, and neither the XmRun key
        // nor the init log appears.
        assertEquals(RewardVideoActivity.class.getName(), nextStarted(controller.get()));
        assertFalse(app.getSharedPreferences("AdFourIfRun", 0).contains("XmRun"));
        assertFalse(logged("MimoSdk", "init"));
        // An immediate second cycle starts nothing, the interval limit named by the test.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void noRewardVideoWithinADayOfInstall() throws Exception {
        // Installed just now, so ad_csjRw alone must not start the video.
        installedDaysAgo(0);
        controlJson("{\"ad_csjRw\": 1}");
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestChangesNothing() {
        ShadowBuild.setManufacturer("Xiaomi");
        // nothing is served: the server answers 404
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        controller.pause().resume();
        SharedPreferences ads = app.getSharedPreferences("AdFourIfRun", 0);
        // A failed request writes no XmRun key, and the single toast is the expiry check's.
        assertFalse(ads.contains("XmRun"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(logged("MimoSdk", "init"));
        assertFalse(logged(HomePageActivity.TAG, "onAdPresent"));
    }
}
