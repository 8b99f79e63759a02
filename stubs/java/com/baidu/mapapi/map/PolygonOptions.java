/*
 * Stand-in for com.baidu.mapapi.map.PolygonOptions of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. Builder of a Polygon.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolygonOptions extends OverlayOptions {

    private final Polygon polygon = new Polygon();

    public PolygonOptions points(List<LatLng> points) {
        polygon.setPoints(points);
        return this;
    }

    @Override
    Overlay getOverlay() {
        return polygon;
    }
}
