/*
 * Read-only holder of the chosen ringtone name; toString shows it as, e.g.,
 * AlarmSoundBean{alarmSound='ringtone_2'}.
 */
package com.ww.SragGps.bean;

/**
 * The user's alarm ringtone, "ringtone_1" .. "ringtone_4".
 */
public class AlarmSoundBean {

    private String alarmSound;

    public String getAlarmSound() {
        return alarmSound;
    }

    @Override
    public String toString() {
        return "AlarmSoundBean{alarmSound='" + alarmSound + "'}";
    }
}
