package com.ww.SragGps.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * Moves a vehicle marker on a Baidu map to its new position, turned to its heading.
 */
public class BaiduMapVehicleMoveUtil {

    /**
     * Turns the marker to the heading from start to end and puts it at end. Baidu turns markers
     * counterclockwise from north, so the rotation is minus the compass bearing: a move east gives
     * -90, a move west 90. Without a start point the marker is only moved.
     */
    public static void handleVehicleMove(Marker marker, LatLng start, LatLng end, BaiduMap baiduMap) {
        if (start != null) {
            marker.setRotate((float) -getBearing(start, end));
        }
        marker.setPosition(end);
    }

    /**
     * The compass bearing in degrees (clockwise from north, -180..180) of the way from start to
     * end, on a plane scaled by the cosine of the latitude.
     */
    static double getBearing(LatLng start, LatLng end) {
        double dx = (end.longitude - start.longitude) * Math.cos(Math.toRadians(start.latitude));
        double dy = end.latitude - start.latitude;
        return Math.toDegrees(Math.atan2(dx, dy));
    }
}
