/*
 * Stand-in for the Google Maps SDK class of the same name (com.google.android.gms.maps.model).
 * The real SDK needs Google Play services, which cannot run here; this file is written from what
 * the app calls on it.
 */
package com.google.android.gms.maps.model;

/** A circle on the map; remove() takes it off. */
public final class Circle {

    private LatLng center;
    private double radius;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;
    private boolean removed;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        removed = true;
    }

    /** True once removed, by remove() or GoogleMap.clear() (stand-in getter). */
    public boolean isRemoved() {
        return removed;
    }
}
