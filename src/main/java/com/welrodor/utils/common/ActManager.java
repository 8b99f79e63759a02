package com.welrodor.utils.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were added. The current activity is the last one
 * added and not yet removed.
 */
public class ActManager {

    private static final ActManager INSTANCE = new ActManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActManager() {
    }

    public static ActManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The last activity added, or null when none is live. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
