/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK, which is not in any
 * package registry this build can use. One fix as LocationClient reports it. As in the SDK, a
 * fix that failed keeps latitude and longitude at Double.MIN_VALUE (4.9E-324), which
 * DeviceDetailFragment tests for.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
