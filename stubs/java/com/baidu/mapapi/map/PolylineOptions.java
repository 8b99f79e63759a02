/*
 * Stand-in for com.baidu.mapapi.map.PolylineOptions of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. Builder of a Polyline.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private final Polyline polyline = new Polyline();

    public PolylineOptions points(List<LatLng> points) {
        polyline.points = new ArrayList<>(points);
        return this;
    }

    @Override
    Overlay getOverlay() {
        return polyline;
    }
}
