package com.welrodor.utils.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, so that all of them can be finished at once (logout).
 */
public class ActManager2 {

    private static final List<Activity> activities = new ArrayList<>();

    private ActManager2() {
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity added and forgets them. */
    public static void finishAll() {
        List<Activity> live = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : live) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
