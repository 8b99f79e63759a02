package com.ww.SragGps.utils;

/**
 * Distance between two coordinates.
 */
public class GeoHasher {

    /** Equatorial radius of the Earth in kilometres. */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Great-circle distance in kilometres (haversine). E.g. one degree of longitude on the
     * equator is about 111.32.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double h = Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2);
        double s = 2 * Math.asin(Math.min(1, Math.sqrt(h)));
        return s * EARTH_RADIUS;
    }
}
