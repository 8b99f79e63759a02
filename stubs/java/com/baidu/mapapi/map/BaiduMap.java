/*
 * Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map draws no tiles: it keeps its
 * overlays, centre, zoom, map type, traffic flag and info window, and a tap on its MapView goes
 * to the marker under it (within 24 dp), the info window, or else the map click listener with
 * the tapped point.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    private static final float TAP_RADIUS_DP = 24;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The Baidu SDK opens on Beijing at zoom 12 until told otherwise.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public Projection getProjection() {
        return new Projection(target, zoom, mapView.getResources().getDisplayMetrics().density,
                mapView.getWidth(), mapView.getHeight());
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Called by MapView for a tap at view pixel (x, y). The info window is tested first, then the
     * markers from the last added, then the map itself.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float radius = TAP_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        if (infoWindow != null && infoWindow.listener != null) {
            Point p = projection.toScreenLocation(infoWindow.position);
            if (Math.hypot(p.x - x, p.y + infoWindow.yOffset - y) <= radius) {
                infoWindow.listener.onInfoWindowClick();
                return;
            }
        }
        if (markerClickListener != null) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay instanceof Marker && overlay.visible) {
                    Marker marker = (Marker) overlay;
                    Point p = projection.toScreenLocation(marker.position);
                    if (Math.hypot(p.x - x, p.y - y) <= radius
                            && markerClickListener.onMarkerClick(marker)) {
                        return;
                    }
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
