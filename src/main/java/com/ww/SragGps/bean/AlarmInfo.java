/*
 * Read-only row data for an alarm list: id, device name, type, time, address and fence name. The
 * type is the same AlarmTypeBean.AlarmType that AlarmDetailBean uses.
 */
package com.ww.SragGps.bean;

/**
 * One row of an alarm list.
 */
public class AlarmInfo {

    private int deviceAlarmId;
    private String deviceName;
    private AlarmTypeBean.AlarmType alarmTypeBean;
    private long alarmTime;
    private String address;
    private String fenceName;

    public int getDeviceAlarmId() {
        return deviceAlarmId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public AlarmTypeBean.AlarmType getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAddress() {
        return address;
    }

    public String getFenceName() {
        return fenceName;
    }
}
