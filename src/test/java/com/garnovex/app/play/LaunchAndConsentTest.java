/*
 * Tests the launch gate and the consent screen: GuideActivity routes on FirstRun/FirstStart, and
 * FirstStartActivity's agree, disagree and policy links. Robolectric gives each test a fresh
 * application, so every test starts with no preferences written.
 */
package com.garnovex.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.garnovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndConsentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shared with the other tests in this package. It consumes the recorded intent, so the next
     * call returns the following one, and it throws NullPointerException if nothing was started.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchGoesToConsentUntilAgreedThenHome() {
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(FirstStartActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());
        // The first launch also leaves the activity registered in ActivityCollector.
        assertTrue(ActivityCollector.activities.contains(first));

        // commit() writes synchronously, so the second GuideActivity already sees FirstStart false
        // and must route home.
        context.getSharedPreferences("FirstRun", 0).edit().putBoolean("FirstStart", false).commit();
        GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(HomePageActivity.class.getName(), nextStarted(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void agreeWritesBothFlagsAndOpensHome() {
        FirstStartActivity activity = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        activity.findViewById(R.id.firststart_agree_btn).performClick();
        // Agreeing clears both flags; FirstRun/FirstStart is the one GuideActivity routes on.
        assertFalse(context.getSharedPreferences("mensttuation", 0).getBoolean("mensttuationFirstStart", true));
        assertFalse(context.getSharedPreferences("FirstRun", 0).getBoolean("FirstStart", true));
        assertTrue(activity.isFinishing());
        assertEquals(HomePageActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void disagreeFinishesAndWritesNothing() {
        FirstStartActivity activity = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        activity.findViewById(R.id.firststart_disagree_btn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // getAll().isEmpty() proves no key was written at all, not merely that values stayed true.
        assertTrue(context.getSharedPreferences("mensttuation", 0).getAll().isEmpty());
        assertTrue(context.getSharedPreferences("FirstRun", 0).getAll().isEmpty());
    }

    @Test
    public void consentLinksOpenPolicyAndAgreement() {
        FirstStartActivity activity = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        activity.findViewById(R.id.firststart_privacy_tv).performClick();
        assertEquals(set_privacy_policyActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.firststart_userservice_tv).performClick();
        assertEquals(set_service_agreementActivity.class.getName(), nextStarted(activity));
        // Opening the linked pages leaves the consent screen running beneath them.
        assertFalse(activity.isFinishing());
    }
}
