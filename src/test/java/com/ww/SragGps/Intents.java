package com.ww.SragGps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import java.util.concurrent.Callable;

/** Test steps a user takes between screens. */
public final class Intents {

    private Intents() {
    }

    /**
     * Answers the pending runtime-permission request of the activity (the system's request
     * screen, started for a result) as a user who allows it.
     */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /** Waits for the activity to start the next screen, and launches that screen. */
    public static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        PlatformTest.idleUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the system's permission screen has no component of this app: pass it by
                do {
                    next[0] = shadowOf(from).getNextStartedActivity();
                } while (next[0] != null && next[0].getComponent() == null);
                return next[0] != null;
            }
        });
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}
