package com.ww.SragGps.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Local-time formatting of epoch milliseconds.
 */
public class TimeUtils {

    /** e.g. "2024-05-01 08:30:00". */
    public static String getSimpleTime(long time) {
        return getDayTime("yyyy-MM-dd HH:mm:ss", time);
    }

    /** e.g. "2024-05-01". */
    public static String getSimpleTime2(long time) {
        return getDayTime("yyyy-MM-dd", time);
    }

    /** time in the given SimpleDateFormat pattern, e.g. ("HH:mm", t) gives "08:30". */
    public static String getDayTime(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Epoch ms of a "yyyy-MM-dd" date at local midnight; 0 when it does not parse. */
    public static long getTimestamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Two decimals, e.g. 1234.5 gives "1234.50". */
    public static String getDefaultDoubleFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
