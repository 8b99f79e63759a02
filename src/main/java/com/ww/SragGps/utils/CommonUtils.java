package com.ww.SragGps.utils;

import android.content.Context;
import android.content.res.Resources;

public class CommonUtils {

    /** The url with a "v" parameter of the current time, so no cache answers it. */
    public static String getNoCacheURL(String url) {
        return url + (url.contains("?") ? "&" : "?") + "v=" + System.currentTimeMillis();
    }

    /** dp in pixels at the screen's density. */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** Seconds since midnight of an "HH:mm" (or "HH:mm:ss") time, e.g. "08:30" gives 30600. */
    public static int getFormatTimeToSeconds(String time) {
        String[] parts = time.split(":");
        int seconds = 0;
        int unit = 3600;
        for (String part : parts) {
            seconds += Integer.parseInt(part.trim()) * unit;
            unit /= 60;
        }
        return seconds;
    }
}
