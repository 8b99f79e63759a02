/*
 * Stand-in for the Google Maps SDK class of the same name (com.google.android.gms.maps).
 * The real SDK needs Google Play services, which cannot run here; this file is written from what
 * the app calls on it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
