/*
 * Checks the home screen under Robolectric, where every media source reports a 100 ms clip.
 * @Before builds the activity, keeps the player its field holds before setup, then runs setup; the
 * tests cover the toast and finish that creation triggers, the looping music across pause, resume
 * and each entry button, the back-press dialog, and the static isForeground helper against a faked
 * task list.
 */
package com.garnovex.app.play;

import static com.garnovex.app.play.LaunchAndConsentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;

import com.garnovex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity activity;
    private MediaPlayer fieldPlayer;

    @Before
    public void startHome() {
        // Gives every data source a 100 ms duration and zero preparation delay, so the activity's
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(HomePageActivity.class);
        // Read before setup so the test can show that creation released the construction-time
        // player.
        fieldPlayer = controller.get().mMediaPlayer;
        activity = controller.setup().get();
    }

    @Test
    public void expiryCheckToastsAndFinishes() {
        assertEquals("请下载最新版本！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicLoopsWhileResumedAndEachEntryReleasesItAndOpensItsScreen() {
        // END is the shadow state after release(); the current player must be started and looping.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fieldPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mMediaPlayer).getState());
        assertTrue(activity.mMediaPlayer.isLooping());
        // Pausing must release the player, so music plays only while the screen is resumed.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mMediaPlayer).getState());

        // Parallel arrays: index i pairs an entry button with the activity its click must start.
        int[] buttons = {R.id.more_page_btn, R.id.hldj_icom_btn, R.id.hstz_icom_btn, R.id.lmst_icon_btn,
                R.id.qryt_icon_btn, R.id.szdt_icon_btn, R.id.ygys_icon_btn, R.id.yjld_icon_btn, R.id.yrmx_icon_btn};
        Class<?>[] screens = {MoreActivity.class, HldjActivity.class, HstzActivity.class, LmstActivity.class,
                QrytActivity.class, SzdtActivity.class, YgysActivity.class, YjldActivity.class, YrmxActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each round resumes so a fresh player starts, checks that the click released it and
            // started the expected screen, then pauses again.
            controller.resume();
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mMediaPlayer).getState());
            activity.findViewById(buttons[i]).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mMediaPlayer).getState());
            assertEquals(screens[i].getName(), nextStarted(activity));
            controller.pause();
        }
    }

    @Test
    public void backAsksAndOnlyConfirmFinishes() {
        // Creation already marked the activity finishing, as the first test shows, so the flag is
        // cleared before showing that only confirm finishes it.
        shadowOf(activity).resetIsFinishing();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the click posted to the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void isForegroundComparesTheTopTasksTopActivity() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, HomePageActivity.class);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow activity manager now reports one task whose top activity is HomePageActivity.
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertTrue(HomePageActivity.isForeground(activity));
        // The two-argument form must reject another class name, an empty name and a null context
        // without throwing.
        assertFalse(HomePageActivity.isForeground(activity, MoreActivity.class.getName()));
        assertFalse(HomePageActivity.isForeground(activity, ""));
        assertFalse(HomePageActivity.isForeground(null, HomePageActivity.class.getName()));
        // With no tasks at all the check must be false.
        shadowOf(am).setTasks(Collections.emptyList());
        assertFalse(HomePageActivity.isForeground(activity));
    }
}
