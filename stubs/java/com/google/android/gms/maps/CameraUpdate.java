/*
 * Stand-in for the Google Maps SDK class of the same name (com.google.android.gms.maps).
 * The real SDK needs Google Play services, which cannot run here; this file is written from what
 * the app calls on it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera change, made by CameraUpdateFactory and applied by GoogleMap.moveCamera. */
public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map view of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            return Projection.fit(bounds, padding, current, width, height, density);
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? Projection.clampZoom(zoom) : current.zoom;
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }
}
