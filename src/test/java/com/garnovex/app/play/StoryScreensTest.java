/*
 * Drives each story screen through all seven pages and checks the banner switch on one screen.
 * Every clip lasts 100 ms, playClip idles the main looper for 150 ms so one clip completes, and
 * player reads the private mMediaPlayer by reflection, walking up the superclasses until one
 * declares it. Pages are told apart by the colour of pixel (1,1) in the displayed bitmap.
 */
package com.garnovex.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnovex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoryScreensTest {
    /**
     * Columns by position: screen class, then play, next, page image and end image ids.
     */
    private static final Object[][] SCREENS = {
            {HldjActivity.class, R.id.hldj_play_btn, R.id.hldj_next_btn, R.id.hldj_bg_iv, R.id.hldj_end_iv},
            {HstzActivity.class, R.id.hstz_play_btn, R.id.hstz_next_btn, R.id.hstz_bg_iv, R.id.hstz_end_iv},
            {LmstActivity.class, R.id.lmst_play_btn, R.id.lmst_next_btn, R.id.lmst_bg_iv, R.id.lmst_end_iv},
            {QrytActivity.class, R.id.qryt_play_btn, R.id.qryt_next_btn, R.id.qryt_bg_iv, R.id.qryt_end_iv},
            {SzdtActivity.class, R.id.szdt_play_btn, R.id.szdt_next_btn, R.id.szdt_bg_iv, R.id.szdt_end_iv},
            {YgysActivity.class, R.id.ygys_play_btn, R.id.ygys_next_btn, R.id.ygys_bg_iv, R.id.ygys_end_iv},
            {YjldActivity.class, R.id.yjld_play_btn, R.id.yjld_next_btn, R.id.yjld_bg_iv, R.id.yjld_end_iv},
            {YrmxActivity.class, R.id.yrmx_play_btn, R.id.yrmx_next_btn, R.id.yrmx_bg_iv, R.id.yrmx_end_iv},
    };

    @Before
    public void playable() {
        // each clip lasts 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void playClip() {
        // 150 ms covers one 100 ms clip but not the following one, which starts at that clip's
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private static MediaPlayer player(Activity activity) throws ReflectiveOperationException {
        Class<?> type = activity.getClass();
        // Climbs from the concrete class; if no class declares the field, the walk reaches null
        // and getDeclaredField throws NullPointerException.
        while (true) {
            try {
                Field field = type.getDeclaredField("mMediaPlayer");
                field.setAccessible(true);
                return (MediaPlayer) field.get(activity);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachStoryReadsItsSevenPagesToTheEndImage() throws ReflectiveOperationException {
        for (Object[] screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen[0]);
            // Taken before setup, to show that creation released the construction-time player.
            MediaPlayer fieldPlayer = player(controller.get());
            Activity activity = controller.setup().get();
            View play = activity.findViewById((int) screen[1]);
            View next = activity.findViewById((int) screen[2]);
            ImageView page = activity.findViewById((int) screen[3]);
            View end = activity.findViewById((int) screen[4]);
            String name = activity.getClass().getSimpleName();
            assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(fieldPlayer).getState());
            // Next starts hidden and appears only when a page's clips finish.
            assertEquals(View.GONE, next.getVisibility());

            play.performClick();
            assertEquals(View.GONE, play.getVisibility());
            // page 1 reads two clips: the next button stays hidden after the first
            playClip();
            assertEquals(name, View.GONE, next.getVisibility());
            // Starts at 0, so page 1's pixel must not be transparent black.
            int lastColor = 0;
            for (int p = 1; p <= 7; p++) {
                if (p > 1) {
                    // Kept so the test can show that clicking next released the last clip's
                    // player.
                    MediaPlayer lastClip = player(activity);
                    next.performClick();
                    assertEquals(name + " page " + p, ShadowMediaPlayer.State.END, shadowOf(lastClip).getState());
                    assertEquals(View.GONE, next.getVisibility());
                }
                int color = ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(1, 1);
                assertNotEquals(name + " page " + p, lastColor, color);
                lastColor = color;
                // Plays clips until next or the end image shows; a fifth clip on one page fails.
                // Page 1 needs one more here, pages 2 to 6 two each, page 7 one.
                for (int clips = 0; next.getVisibility() != View.VISIBLE && end.getVisibility() != View.VISIBLE; clips++) {
                    assertTrue(name + " page " + p + " stops reading", clips < 4);
                    // After a page's final clip no new player is made, so the field may still hold
                    // the same object.
                    MediaPlayer clip = player(activity);
                    playClip();
                    // a finished clip's player is released before the next clip's player replaces it
                    assertTrue(name + " page " + p, clip == player(activity) || shadowOf(clip).getState() == ShadowMediaPlayer.State.END);
                }
                // Only page 7 ends with the end image.
                assertEquals(name + " page " + p, p == 7 ? View.VISIBLE : View.GONE, end.getVisibility());
            }
            // Page 7 never shows next, so the story cannot run past the end.
            assertEquals(View.GONE, next.getVisibility());

            activity.findViewById(R.id.home_page_btn).performClick();
            // The home button releases the player and finishes the screen.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bannerShowsOnlyWhenXmRunIsStored() {
        // commit() writes synchronously, before onCreate reads XmRun.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdFourIfRun", 0).edit().putInt("XmRun", 0).commit();
        LinearLayout hidden = Robolectric.buildActivity(SzdtActivity.class).setup().get().findViewById(R.id.sg_adContainer);
        // With 0 the container stays GONE and loads nothing.
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(0, hidden.getChildCount());

        RuntimeEnvironment.getApplication().getSharedPreferences("AdFourIfRun", 0).edit().putInt("XmRun", 1).commit();
        LinearLayout shown = Robolectric.buildActivity(SzdtActivity.class).setup().get().findViewById(R.id.sg_adContainer);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // With 1 it holds exactly one child, which isShown confirms is visible along with all its
        // ancestors.
        assertEquals(1, shown.getChildCount());
        assertTrue(shown.getChildAt(0).isShown());
    }
}
