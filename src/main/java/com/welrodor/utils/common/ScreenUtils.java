/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.welrodor.utils.common;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
