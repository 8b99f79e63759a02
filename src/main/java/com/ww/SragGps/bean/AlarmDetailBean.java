/*
 * Read-only holder of one alarm: where it happened, speed, address, fence, time, the device's name
 * and icon, and the alarm type, which reuses AlarmTypeBean.AlarmType with its id, name and push
 * flag.
 */
package com.ww.SragGps.bean;

/**
 * One alarm with its device, for the alarm detail map.
 */
public class AlarmDetailBean {

    /**
     * Latitude and longitude are kept as text, so code that needs numbers must parse them first.
     */
    private String lat;
    private String lng;
    private int speed;
    private String address;
    private String fenceName;
    private long alarmTime;
    private DeviceBean deviceBean;
    private AlarmTypeBean.AlarmType alarmTypeBean;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getSpeed() {
        return speed;
    }

    public String getAddress() {
        return address;
    }

    public String getFenceName() {
        return fenceName;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public AlarmTypeBean.AlarmType getAlarmTypeBean() {
        return alarmTypeBean;
    }

    /**
     * Nested object: its fields are read through getDeviceBean(), which is null when no device was
     * set.
     */
    public static class DeviceBean {
        private String name;
        private int iconId;

        public String getName() {
            return name;
        }

        public int getIconId() {
            return iconId;
        }
    }
}
