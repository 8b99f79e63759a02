/*
 * Stand-in for com.baidu.mapapi.map.Projection of the Baidu map SDK, which is not in any package
 * registry this build can use. It maps points to view pixels and back with a Web Mercator
 * projection around the map's centre: at zoom z the world is 256 dp * 2^z wide.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng target;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, float density, int width, int height) {
        this.target = target;
        this.worldSize = 256 * density * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double x = worldX(point.longitude) - worldX(target.longitude) + width / 2.0;
        double y = worldY(point.latitude) - worldY(target.latitude) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(target.longitude) + point.x - width / 2.0;
        double y = worldY(target.latitude) + point.y - height / 2.0;
        double lng = x / worldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lng);
    }

    private double worldX(double lng) {
        return (lng + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double lat) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double rad = Math.toRadians(clamped);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * worldSize;
    }
}
