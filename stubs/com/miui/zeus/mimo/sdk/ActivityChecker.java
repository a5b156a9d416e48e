// Stand-in for the Xiaomi Mimo ad SDK's activity check: null, finishing or destroyed.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class ActivityChecker {
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
