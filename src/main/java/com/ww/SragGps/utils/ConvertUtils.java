package com.ww.SragGps.utils;

public class ConvertUtils {

    /**
     * Whole units ("days", "hours" or "minutes") elapsed from time (epoch ms) until now; e.g. 26
     * hours ago gives 1 day, 26 hours or 1560 minutes.
     */
    public static int getPeriodTime(long time, String unit) {
        long elapsed = System.currentTimeMillis() - time;
        long unitMs;
        if ("days".equals(unit)) {
            unitMs = 24 * 60 * 60 * 1000L;
        } else if ("hours".equals(unit)) {
            unitMs = 60 * 60 * 1000L;
        } else {
            unitMs = 60 * 1000L;
        }
        return (int) (elapsed / unitMs);
    }
}
