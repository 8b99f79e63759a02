/*
 * Stand-in for the Google Maps SDK class of the same name (com.google.android.gms.maps).
 * The real SDK needs Google Play services, which cannot run here; this file is written from what
 * the app calls on it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Maps between the camera and what the map view shows, in Web Mercator: at zoom z the whole
 * world is 256 * 2^z dp wide, as on Google's map. Tilt and bearing are not modelled.
 */
public final class Projection {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** The rectangle on screen; a map view not laid out yet shows only its centre point. */
    public VisibleRegion getVisibleRegion() {
        double world = worldSize(camera.zoom, density);
        double cx = x(camera.target.longitude);
        double cy = y(camera.target.latitude);
        double halfW = width / 2.0 / world;
        double halfH = height / 2.0 / world;
        double west = halfW >= 0.5 ? -180 : longitude(cx - halfW);
        double east = halfW >= 0.5 ? 179.999999 : longitude(cx + halfW);
        LatLng southwest = new LatLng(latitude(Math.min(1, cy + halfH)), west);
        LatLng northeast = new LatLng(latitude(Math.max(0, cy - halfH)), east);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The camera that shows the bounds within a map view of the given size, less the padding. */
    static CameraPosition fit(LatLngBounds bounds, int padding, CameraPosition current,
                              int width, int height, float density) {
        double x0 = x(bounds.southwest.longitude);
        double dx = x(bounds.northeast.longitude) - x0;
        if (dx < 0) dx += 1;
        double yNorth = y(bounds.northeast.latitude);
        double ySouth = y(bounds.southwest.latitude);
        LatLng target = new LatLng(latitude((yNorth + ySouth) / 2), longitude(x0 + dx / 2));
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (w <= 0 || h <= 0) {
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        }
        double scale = Math.min(dx == 0 ? Double.MAX_VALUE : w / dx,
                ySouth - yNorth == 0 ? Double.MAX_VALUE : h / (ySouth - yNorth));
        float zoom = clampZoom((float) (Math.log(scale / (256 * density)) / Math.log(2)));
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    private static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** Longitude to a world fraction, 0 at -180 and 1 at 180. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to a world fraction, 0 at the top (north) and 1 at the bottom. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
