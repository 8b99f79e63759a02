/*
 * Maps a numeric alarm type to the string resource id shown as its name. Callers resolve it with
 * getString, as the push service does for its notification title.
 */
package com.ww.SragGps.utils;

import android.support.annotation.StringRes;

import com.ww.SragGps.R;

/**
 * The text of an alarm type, by the platform's type id (the ids the alarm list and its filters
 * use).
 */
public class AlarmUtils {

    /** -1 (no type), 0 (not given) and ids the app does not know give the plain "Alarm". */
    @StringRes
    public static int getAlarmStr(int type) {
        // Ids are sparse, and past 21 the resource names do not follow them: 27 maps to
        // alarm_type_107 and 44 to alarm_type_100. A new type needs its own case, not a name built
        // from the id.
        switch (type) {
            case 1:
                return R.string.alarm_type_1;
            case 2:
                return R.string.alarm_type_2;
            case 3:
                return R.string.alarm_type_3;
            case 4:
                return R.string.alarm_type_4;
            case 10:
                return R.string.alarm_type_10;
            case 11:
                return R.string.alarm_type_11;
            case 12:
                return R.string.alarm_type_12;
            case 16:
                return R.string.alarm_type_16;
            case 17:
                return R.string.alarm_type_17;
            case 18:
                return R.string.alarm_type_18;
            case 19:
                return R.string.alarm_type_19;
            case 21:
                return R.string.alarm_type_21;
            // Ids 22 and 23 fall through to one shared text.
            case 22:
            case 23:
                return R.string.czd_alarm;
            case 27:
                return R.string.alarm_type_107;
            case 28:
                return R.string.alarm_type_108;
            case 29:
                return R.string.alarm_type_109;
            // 32 through 36 map in order onto alarm_type_102 to alarm_type_106.
            case 32:
                return R.string.alarm_type_102;
            case 33:
                return R.string.alarm_type_103;
            case 34:
                return R.string.alarm_type_104;
            case 35:
                return R.string.alarm_type_105;
            case 36:
                return R.string.alarm_type_106;
            // 44 and 45 take alarm_type_100 and alarm_type_101.
            case 44:
                return R.string.alarm_type_100;
            case 45:
                return R.string.alarm_type_101;
            case 54:
                return R.string.door_open_alarm;
            case 55:
                return R.string.door_close_alarm;
            case 99:
                return R.string.alarm_type_99;
            // Every unlisted id, negatives included, lands here, so an unmapped type shows the
            // generic text instead of failing.
            default:
                return R.string.alarm_type_unknown;
        }
    }
}
