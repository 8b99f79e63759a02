/*
 * Stand-in for com.baidu.mapapi.map.CircleOptions of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. Builder of a Circle.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

    private final Circle circle = new Circle();

    public CircleOptions center(LatLng center) {
        circle.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        circle.radius = radius;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return circle;
    }
}
