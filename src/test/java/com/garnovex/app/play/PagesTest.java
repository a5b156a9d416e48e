/*
 * Checks the static pages: each text page must show its string resource in its visible view tree
 * and finish when its back button is clicked, and the More page must start its three pages without
 * finishing until back is clicked.
 */
package com.garnovex.app.play;

import static com.garnovex.app.play.LaunchAndConsentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Depth-first search that returns at the first visible TextView whose text equals text; a view
     * that is not VISIBLE hides its whole subtree.
     */
    private static boolean shows(View view, CharSequence text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // getText() may be a Spanned, and String.equals on a Spanned is false even for matching
        // characters, so it is converted first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * text is a string resource id resolved through the activity; back is the id of the view whose
     * click must finish the page.
     */
    private static void assertShowsTextAndBackFinishes(Class<? extends Activity> page, int text, int back) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        assertTrue(shows(activity.findViewById(android.R.id.content), activity.getString(text)));
        // Checked first so the later finishing is due to the back click alone.
        assertFalse(activity.isFinishing());
        activity.findViewById(back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsTextAndBackReturns() {
        assertShowsTextAndBackFinishes(set_privacy_policyActivity.class, R.string.privacy_policy_text, R.id.privacy_policy_back);
    }

    @Test
    public void userAgreementShowsItsTextAndBackReturns() {
        assertShowsTextAndBackFinishes(set_service_agreementActivity.class, R.string.service_agreement_text, R.id.service_agreement_back);
    }

    @Test
    public void latestFeaturesBackFinishes() {
        assertShowsTextAndBackFinishes(LatestFeaturesActivity.class, R.string.latest_features_text, R.id.latest_features_back);
    }

    @Test
    public void morePageOpensItsThreePagesAndBackReturns() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // nextStarted consumes each intent, so after every click it reads the one that click
        // started.
        activity.findViewById(R.id.more_latest_features_btn).performClick();
        assertEquals(LatestFeaturesActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.more_privacy_btn).performClick();
        assertEquals(set_privacy_policyActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.more_agreement_btn).performClick();
        assertEquals(set_service_agreementActivity.class.getName(), nextStarted(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.more_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
