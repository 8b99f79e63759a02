package com.welrodor.google.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Great-circle maths on a sphere of the Earth's mean radius.
 */
public class SphericalUtil {

    /** The Earth's mean radius in metres. */
    private static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** The shortest distance in metres between two points, by the haversine formula. */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double sinLat = Math.sin(dLat / 2);
        double sinLng = Math.sin(dLng / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
