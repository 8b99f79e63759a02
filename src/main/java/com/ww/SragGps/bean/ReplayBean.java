package com.ww.SragGps.bean;

import java.util.List;

/**
 * A device's track points in a time range.
 */
public class ReplayBean {

    private List<DeviceStatusBean> deviceStatusBeanList;

    public List<DeviceStatusBean> getDeviceStatusBeanList() {
        return deviceStatusBeanList;
    }

    /** gpsTime in epoch milliseconds; lat and lng as text; speed in km/h. */
    public static class DeviceStatusBean {
        private long gpsTime;
        private String lat;
        private String lng;
        private int speed;

        public long getGpsTime() {
            return gpsTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public int getSpeed() {
            return speed;
        }
    }
}
