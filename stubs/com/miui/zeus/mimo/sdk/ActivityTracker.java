// Stand-in for the Xiaomi Mimo ad SDK's activity tracker: nothing feeds it, so no top activity.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private Activity topActivity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return topActivity;
    }
}
