package com.ww.SragGps.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ww.SragGps.R;

/**
 * Drives a Google map for the tracking and replay screens: map controls on image buttons, the
 * phone's own location, the device point, vehicle markers and the camera. Setters chain.
 */
public class GoogleMapMaster {

    private static final int REQUEST_LOCATION = 0x4c4f;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final long LOCATION_INTERVAL = 5000;
    private static final int ROUTE_COLOR = 0xFF3D93FB;
    private static final float ROUTE_WIDTH = 10;

    private final GoogleMap googleMap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageButton centerButton;
    private LatLng devPoint;
    private LatLng myPoint;
    private Marker myMarker;
    private Polyline route;
    private LocationManager locationManager;
    private Context context;
    private OnGoogleLocationListener locationListener;

    private GoogleMapMaster(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /** A master for this map; each call makes a new one. */
    public static GoogleMapMaster getInstance(GoogleMap googleMap) {
        return new GoogleMapMaster(googleMap);
    }

    /** No zoom buttons, compass, map toolbar or rotation: the screens bring their own buttons. */
    public GoogleMapMaster setMapUi() {
        UiSettings settings = googleMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setRotateGesturesEnabled(false);
        return this;
    }

    public GoogleMapMaster setZoom(int zoom) {
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        return this;
    }

    /** A tap switches between the normal and the satellite map; the button is activated on satellite. */
    public GoogleMapMaster setMapTypeChange(final ImageButton button) {
        button.setActivated(googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean satellite = googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
                googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
                button.setActivated(satellite);
            }
        });
        return this;
    }

    /** A tap turns the traffic layer on or off; the button is activated while it is on. */
    public GoogleMapMaster setTrafficChange(final ImageButton button) {
        button.setActivated(googleMap.isTrafficEnabled());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean traffic = !googleMap.isTrafficEnabled();
                googleMap.setTrafficEnabled(traffic);
                button.setActivated(traffic);
            }
        });
        return this;
    }

    /**
     * The button is activated while the map is centred on the device point. A tap then centres on
     * the phone's own location (once known); otherwise it centres on the device. Dragging the
     * map deactivates it.
     */
    public GoogleMapMaster setCenterPointChange(final ImageButton button) {
        centerButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isActivated() && myPoint != null) {
                    setCenter(myPoint);
                } else if (devPoint != null) {
                    setCenter(devPoint);
                }
            }
        });
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (reason == REASON_GESTURE) {
                    button.setActivated(false);
                }
            }
        });
        return this;
    }

    /**
     * Follows the phone's location until the fragment is destroyed: each fix moves the own
     * location marker and goes to the location listener. Without location permission it asks the
     * fragment for it; the fragment passes the answer to setRequestPermissionsResult.
     */
    public GoogleMapMaster startLocation(final Fragment fragment) {
        context = fragment.getContext().getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f == fragment) {
                    locationManager.removeUpdates(locationCallback);
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }, false);
        if (hasLocationPermission()) {
            requestLocation();
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
        return this;
    }

    public GoogleMapMaster setOnGoogleLocationListener(OnGoogleLocationListener listener) {
        locationListener = listener;
        return this;
    }

    /** Starts following the location once the permission asked by startLocation is granted. */
    public void setRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && hasLocationPermission()) {
            requestLocation();
        }
    }

    /**
     * Shows the way from the phone's own location to the point. No route service is reachable,
     * so the way is the straight line; it replaces the previous one. Nothing happens before the
     * first own fix.
     */
    public void startRoutePlan(LatLng target) {
        if (myPoint == null || target == null) return;
        if (route != null) {
            route.remove();
        }
        route = googleMap.addPolyline(new PolylineOptions().add(myPoint).add(target)
                .color(ROUTE_COLOR).width(ROUTE_WIDTH));
    }

    /** The device's current point, where the centre button goes. */
    public void setDevPoint(LatLng point) {
        devPoint = point;
    }

    /** Centres the map on the point, keeping the zoom; a null point is ignored. */
    public GoogleMapMaster setCenter(LatLng point) {
        if (point == null) return this;
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        if (centerButton != null) {
            centerButton.setActivated(point.equals(devPoint));
        }
        return this;
    }

    /** Centres on the point only when it is outside the part of the map on screen. */
    public void setCenterIfOutScreen(LatLng point) {
        if (!googleMap.getProjection().getVisibleRegion().latLngBounds.contains(point)) {
            setCenter(point);
        }
    }

    /** A flat marker centred on the point, with the vehicle icon for status and type, turned to the course. */
    public Marker addVehicleMarker(int status, int iconType, LatLng point, int course) {
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType)))
                .rotation(course).anchor(0.5f, 0.5f).flat(true));
    }

    /** A marker with the drawable, standing on the point. */
    public Marker addNormalMarker(LatLng point, int drawable) {
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawable)));
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the enabled providers for fixes; the newest last known fix is handed on first. */
    @SuppressWarnings("MissingPermission")
    private void requestLocation() {
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL, 0, locationCallback, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            final Location first = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLocation(first);
                }
            });
        }
    }

    private void onLocation(Location location) {
        myPoint = new LatLng(location.getLatitude(), location.getLongitude());
        if (myMarker == null) {
            myMarker = addNormalMarker(myPoint, R.drawable.ic_my_location);
        } else {
            myMarker.setPosition(myPoint);
        }
        if (locationListener != null) {
            locationListener.onSuccess(myPoint);
        }
    }

    private final LocationListener locationCallback = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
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

    public interface OnGoogleLocationListener {
        void onSuccess(LatLng location);
    }
}
