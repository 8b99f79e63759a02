package com.ww.SragGps.utils;

import com.google.android.gms.maps.model.LatLng;
import com.welrodor.google.map.SphericalUtil;

/**
 * Distance and heading between two points of a Google map.
 */
public class GgMapCalculateUtils {

    /** Great-circle distance in metres. */
    public static double getGoogleDistance(LatLng from, LatLng to) {
        return SphericalUtil.computeDistanceBetween(from, to);
    }

    /**
     * Initial heading from one point to the other, in degrees clockwise from north in [0, 360),
     * which is how a Google marker's rotation turns. E.g. due east gives 90, due south 180.
     */
    public static float getHeading(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double heading = Math.toDegrees(Math.atan2(y, x));
        return (float) ((heading + 360) % 360);
    }
}
