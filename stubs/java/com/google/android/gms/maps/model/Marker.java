/*
 * Stand-in for the Google Maps SDK class of the same name (com.google.android.gms.maps.model).
 * The real SDK needs Google Play services, which cannot run here; this file is written from what
 * the app calls on it.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on the map. It keeps its position, icon, rotation, tag and title; remove() takes it
 * off the map it was added to. Nothing is drawn, so visibility and the info window have nothing
 * to do.
 */
public final class Marker {

    private LatLng position;
    private BitmapDescriptor icon;
    private float rotation;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private final String title;
    private Object tag;
    private boolean removed;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
        rotation = options.getRotation();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        flat = options.isFlat();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The current icon (stand-in getter). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Horizontal anchor, 0 left to 1 right (stand-in getter). */
    public float getAnchorU() {
        return anchorU;
    }

    /** Vertical anchor, 0 top to 1 bottom (stand-in getter). */
    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public String getTitle() {
        return title;
    }

    public void setVisible(boolean visible) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        removed = true;
    }

    /** True once removed, by remove() or GoogleMap.clear() (stand-in getter). */
    public boolean isRemoved() {
        return removed;
    }
}
