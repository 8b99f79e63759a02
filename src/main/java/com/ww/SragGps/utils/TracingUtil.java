package com.ww.SragGps.utils;

import android.content.Context;

import com.ww.SragGps.R;
import com.ww.SragGps.bean.DeviceDetailBean;

/**
 * The status line of the live tracking screen, in the form the device detail screen hands over
 * (DeviceDetailFragment's devStatusStr): "<status> <time in that status>".
 */
public class TracingUtil {

    /**
     * Status 0, 1, 10, 20, 30 show device_status_0..4; status 1 appends the speed, e.g.
     * " 45km/h"; other codes have no text. The time part is empty when statusTime is now or in
     * the future.
     */
    public static String getStatus(DeviceDetailBean bean, Context context) {
        DeviceDetailBean.DeviceStatusBean statusBean = bean.getDeviceStatusBean();
        return getStatusText(statusBean.getStatus(), statusBean.getSpeed(), context) + " "
                + getElapsedText(statusBean.getStatusTime(), context);
    }

    private static String getStatusText(int status, int speed, Context context) {
        switch (status) {
            case 0:
                return context.getString(R.string.device_status_0);
            case 1:
                return context.getString(R.string.device_status_1) + " " + speed + "km/h";
            case 10:
                return context.getString(R.string.device_status_2);
            case 20:
                return context.getString(R.string.device_status_3);
            case 30:
                return context.getString(R.string.device_status_4);
            default:
                return "";
        }
    }

    /**
     * Time since statusTime (ms) in at most two units: days and hours, hours and minutes,
     * minutes and seconds, or seconds. E.g. 3725 s gives 1 + hour + 2 + minute (the strings).
     */
    private static String getElapsedText(long statusTime, Context context) {
        long seconds = (System.currentTimeMillis() - statusTime) / 1000;
        if (seconds <= 0) return "";
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            long day = hour / 24;
            if (day > 0) {
                return day + context.getString(R.string.day) + hour % 24 + context.getString(R.string.hour);
            }
            return hour + context.getString(R.string.hour) + minute + context.getString(R.string.minute);
        }
        if (minute > 0) {
            return minute + context.getString(R.string.minute) + second + context.getString(R.string.second);
        }
        return second + context.getString(R.string.second);
    }
}
