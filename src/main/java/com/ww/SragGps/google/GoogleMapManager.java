package com.ww.SragGps.google;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.ww.SragGps.utils.GgMapCalculateUtils;
import com.ww.SragGps.utils.VehicleIconUtils;

import java.util.List;

/**
 * A Google map in a container of a screen: puts a SupportMapFragment there, tells the ready
 * listener when the map can be used, and offers markers, fence shapes, camera, map type, traffic
 * and one phone location fix per start. The owner passes on onStart and onStop.
 */
public class GoogleMapManager {

    private static final float DEFAULT_ZOOM = 16f;
    private static final int FENCE_STROKE_COLOR = 0xFF3D93FB;
    private static final int FENCE_FILL_COLOR = 0x333D93FB;
    private static final float FENCE_STROKE_WIDTH = 4;

    private final Activity activity;
    private final OnMapReadyListener readyListener;
    private GoogleMap googleMap;
    private float mapZoom = DEFAULT_ZOOM;
    private LocationListener locationListener;
    private LocationManager locationManager;
    private boolean started;

    /** Puts a new map fragment into the container through the fragment manager. */
    public GoogleMapManager(Activity activity, FragmentManager fragmentManager, int containerId, OnMapReadyListener listener) {
        this.activity = activity;
        this.readyListener = listener;
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().replace(containerId, mapFragment).commit();
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                UiSettings settings = map.getUiSettings();
                settings.setZoomControlsEnabled(false);
                settings.setMapToolbarEnabled(false);
                map.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
                if (started) {
                    requestLocation();
                }
                if (readyListener != null) {
                    readyListener.onMapReady(map);
                }
            }
        });
    }

    /** The map, or null until it is ready. */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * Gets one phone location fix each time the owner starts, once the map is ready: the newest
     * last known fix, or else the first new one. It reports a failure when location permission
     * is missing or no location provider is on.
     */
    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    public void onStart() {
        started = true;
        if (googleMap != null) {
            requestLocation();
        }
    }

    public void onStop() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationCallback);
        }
    }

    /** Takes everything off the map (markers and shapes). */
    public void clear() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /** Centres the map on the point, keeping the zoom; ignored before the map is ready. */
    public void setCenterPoint(LatLng point) {
        if (googleMap == null) return;
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
    }

    /** Centres the map on the point at the zoom last set by setMapZoom (16 at first). */
    public void setCenterPointWithZoom(LatLng point) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, mapZoom));
    }

    /** Zooms the map, or the map once ready. */
    public void setMapZoom(float zoom) {
        mapZoom = zoom;
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        googleMap.setOnMapClickListener(listener);
    }

    /** Switches between the normal and the satellite map; the view is activated on satellite. */
    public void toggleMapType(ImageView view) {
        boolean satellite = googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
        googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        view.setActivated(satellite);
    }

    public void setTraffic(boolean enabled) {
        googleMap.setTrafficEnabled(enabled);
    }

    /** The drawable of a device's vehicle icon for its status and icon type. */
    public int getDeviceMarker(int status, int iconId) {
        return VehicleIconUtils.getResIdForMap(status, iconId);
    }

    /** The marker image of a device's vehicle icon for its status and icon type. */
    public BitmapDescriptor getFitBitmapDescriptor(int status, int iconId) {
        return BitmapDescriptorFactory.fromResource(getDeviceMarker(status, iconId));
    }

    /** A marker with the drawable, standing on the point. */
    public Marker addMarker(LatLng point, int drawable) {
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawable)));
    }

    /** A vehicle marker: flat, centred on the point and turned to the course (degrees from north). */
    public Marker addMarker(LatLng point, int drawable, int course) {
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawable))
                .anchor(0.5f, 0.5f).rotation(course).flat(true));
    }

    /** A marker anchored at {u, v} of its image (0..1 from the top left). */
    public Marker addMarker(LatLng point, int drawable, float[] anchor) {
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawable))
                .anchor(anchor[0], anchor[1]));
    }

    /** A fence circle, radius in metres. */
    public Circle drawCircle(LatLng center, int radius) {
        return googleMap.addCircle(new CircleOptions().center(center).radius(radius)
                .strokeColor(FENCE_STROKE_COLOR).strokeWidth(FENCE_STROKE_WIDTH).fillColor(FENCE_FILL_COLOR));
    }

    /** A fence polygon through the points. */
    public Polygon drawPolygon(List<LatLng> points) {
        return googleMap.addPolygon(new PolygonOptions().addAll(points)
                .strokeColor(FENCE_STROKE_COLOR).strokeWidth(FENCE_STROKE_WIDTH).fillColor(FENCE_FILL_COLOR));
    }

    /**
     * The centroid of the polygon through the points (longitude and latitude taken as plane
     * coordinates). Points enclosing no area give their average.
     */
    public LatLng getCenterOfGravityPoint(List<LatLng> points) {
        double area = 0;
        double lat = 0;
        double lng = 0;
        int n = points.size();
        for (int i = 0; i < n; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get((i + 1) % n);
            double cross = a.longitude * b.latitude - b.longitude * a.latitude;
            area += cross;
            lng += (a.longitude + b.longitude) * cross;
            lat += (a.latitude + b.latitude) * cross;
        }
        if (Math.abs(area) < 1e-12) {
            lat = 0;
            lng = 0;
            for (LatLng point : points) {
                lat += point.latitude;
                lng += point.longitude;
            }
            return new LatLng(lat / n, lng / n);
        }
        return new LatLng(lat / (3 * area), lng / (3 * area));
    }

    /** The longest distance between two of the points, in whole metres. */
    public int getMaxLength(List<LatLng> points) {
        double max = 0;
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                max = Math.max(max, GgMapCalculateUtils.getGoogleDistance(points.get(i), points.get(j)));
            }
        }
        return (int) max;
    }

    @SuppressWarnings("MissingPermission")
    private void requestLocation() {
        if (locationListener == null) return;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationListener.onFailed();
            return;
        }
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location last = null;
        boolean anyEnabled = false;
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            anyEnabled = true;
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (!anyEnabled) {
            locationListener.onFailed();
            return;
        }
        if (last != null) {
            // at once: a screen that asked the server at the same time draws the fix with its answer
            onLocation(last);
            return;
        }
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, locationCallback, Looper.getMainLooper());
            }
        }
    }

    private void onLocation(Location location) {
        if (locationListener != null) {
            locationListener.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    /** Takes the first new fix of any provider, then stops listening. */
    private final android.location.LocationListener locationCallback = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public interface OnMapReadyListener {
        void onMapReady(GoogleMap map);
    }

    public interface LocationListener {
        void onSuccess(LatLng latLng);

        void onFailed();
    }
}
