/*
 * Appends activities to one public static list shared process-wide; a launched GuideActivity
 * appears in it.
 */
package com.garnovex.app.play;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities it is given.
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
