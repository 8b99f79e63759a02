package com.ww.SragGps.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * Wraps one Baidu MapView for the Baidu screens (device detail, alarm detail, fence drawing and
 * fence list): camera, markers, shapes, map type and traffic, the phone's location, lifecycle.
 */
public class BaiduMapHelper {

    /** Location fixes are asked for at most this often while a listener is registered. */
    private static final int LOCATION_SPAN = 5000;

    private Context context;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private Marker myLocationMarker;

    public BaiduMapHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
    }

    public MapView getMapView() {
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public void showZoomControls(boolean show) {
        mapView.showZoomControls(show);
    }

    public void showScaleControl(boolean show) {
        mapView.showScaleControl(show);
    }

    public void setRotateGestures(boolean enabled) {
        baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    public void setMapZoom(float zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void setCenterPoint(LatLng point) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    public void setCenterPoint(double lat, double lng) {
        setCenterPoint(new LatLng(lat, lng));
    }

    public void setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
        baiduMap.setOnMapClickListener(listener);
    }

    public void setTraffic(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    /**
     * Switches between the normal and the satellite map; the button is activated while the
     * satellite map shows.
     */
    public void toggleMapType(ImageView view) {
        boolean satellite = baiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE;
        baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        view.setActivated(satellite);
    }

    /**
     * The map icon (drawable id) of a device with this status and icon type.
     */
    public int getDeviceMarker(int status, int iconId) {
        return VehicleIconUtils.getResIdForMap(status, iconId);
    }

    public BitmapDescriptor getFitBitmapDescriptor(int resId) {
        return BitmapDescriptorFactory.fromResource(resId);
    }

    public Marker addMarker(LatLng point, int resId) {
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    public Marker addMarker(double lat, double lng, int resId) {
        return addMarker(new LatLng(lat, lng), resId);
    }

    /**
     * A marker turned to the device's course. The course is clockwise from north, while Baidu
     * turns markers counterclockwise, hence 360 - course (east, 90, becomes 270 = -90).
     */
    public Marker addMarker(LatLng point, int resId, int course) {
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .rotate(360 - course));
    }

    /**
     * A marker whose icon is placed at anchor {x, y}, fractions of the icon's width and height.
     */
    public Marker addMarker(LatLng point, int resId, float[] anchor) {
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .anchor(anchor[0], anchor[1]));
    }

    /**
     * Shows the phone's position with this icon, moving the marker after the first call.
     */
    public void setMyLocation(LatLng point, int resId) {
        if (myLocationMarker == null) {
            myLocationMarker = addMarker(point, resId);
        } else {
            myLocationMarker.setPosition(point);
        }
    }

    /**
     * A circle of radius metres.
     */
    public Overlay drawCircle(LatLng center, int radius) {
        return baiduMap.addOverlay(new CircleOptions().center(center).radius(radius));
    }

    public Polygon drawPolygon(List<LatLng> points) {
        return (Polygon) baiduMap.addOverlay(new PolygonOptions().points(points));
    }

    /**
     * The centroid of the polygon through these points (longitude as x, latitude as y). When the
     * points enclose no area (fewer than three, or all on a line) it is their average.
     */
    public LatLng getCenterOfGravityPoint(List<LatLng> points) {
        double area = 0;
        double lat = 0;
        double lng = 0;
        int n = points.size();
        for (int i = 0; i < n; i++) {
            LatLng p = points.get(i);
            LatLng q = points.get((i + 1) % n);
            double cross = p.longitude * q.latitude - q.longitude * p.latitude;
            area += cross / 2;
            lng += (p.longitude + q.longitude) * cross;
            lat += (p.latitude + q.latitude) * cross;
        }
        if (area == 0) {
            lat = 0;
            lng = 0;
            for (LatLng p : points) {
                lat += p.latitude;
                lng += p.longitude;
            }
            return new LatLng(lat / n, lng / n);
        }
        return new LatLng(lat / (6 * area), lng / (6 * area));
    }

    /**
     * The longest distance in whole metres between any two of the points.
     */
    public int getMaxLength(List<LatLng> points) {
        double max = 0;
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                max = Math.max(max, DistanceUtil.getDistance(points.get(i), points.get(j)));
            }
        }
        return (int) max;
    }

    /**
     * Removes every marker and shape from the map.
     */
    public void clearAllMarker() {
        baiduMap.clear();
        myLocationMarker = null;
    }

    /**
     * Sends the phone's location (bd09ll) to the listener: a fix right away, then one per update
     * at most every 5 s until cancleLocation. A failed fix has latitude and longitude
     * Double.MIN_VALUE.
     */
    public void startLocation(BDLocationListener listener) {
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setScanSpan(LOCATION_SPAN);
            locationClient.setLocOption(option);
        }
        locationClient.registerLocationListener(listener);
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * Stops sending fixes to the listener and stops locating.
     */
    public void cancleLocation(BDLocationListener listener) {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
    }

    /**
     * The phone's most recent last-known Android location (GPS coordinates), or null without one
     * or without the location permission.
     */
    public Location nativeLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onResume() {
        mapView.onResume();
    }

    /**
     * Releases the map when its screen is destroyed: locating stops and the map is emptied.
     */
    public void clear() {
        if (locationClient != null) {
            locationClient.stop();
        }
        mapView.onDestroy();
    }
}
