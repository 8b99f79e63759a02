package com.ww.SragGps.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ww.SragGps.R;

import java.util.Arrays;

/**
 * Runs the Baidu map of the live-tracking screen: map settings, the map-type, traffic and
 * centre buttons, the phone's location with its marker, the vehicle markers, and the line from
 * the phone to the device.
 */
public class BaiduMapMaster {

    /** Told each successful fix of the phone's location (bd09ll). */
    public interface OnBaiduLocationListener {
        void onSuccess(BDLocation bdLocation);
    }

    private static final int LOCATION_SPAN = 5000;
    private static final float DEFAULT_ZOOM = 16;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private OnBaiduLocationListener locationListener;
    private LatLng devPoint;
    private LatLng locPoint;
    private Marker locMarker;
    private Polyline routeLine;

    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix keeps Double.MIN_VALUE and is not passed on.
            if (location.getLatitude() == Double.MIN_VALUE) {
                return;
            }
            locPoint = new LatLng(location.getLatitude(), location.getLongitude());
            if (locMarker == null) {
                locMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(locPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location)));
            } else {
                locMarker.setPosition(locPoint);
            }
            if (locationListener != null) {
                locationListener.onSuccess(location);
            }
        }
    };

    private BaiduMapMaster(MapView mapView, BaiduMap baiduMap) {
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    /**
     * A new master for this map (one per screen).
     */
    public static BaiduMapMaster getInstance(MapView mapView, BaiduMap baiduMap) {
        return new BaiduMapMaster(mapView, baiduMap);
    }

    /**
     * No zoom buttons, scale bar, rotation or overlook; zoom 16.
     */
    public BaiduMapMaster setMapUi() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
        return this;
    }

    /**
     * The button switches between the normal and the satellite map; it is activated while the
     * satellite map shows.
     */
    public BaiduMapMaster setMapTypeChange(final ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean satellite = baiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE;
                baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
                button.setActivated(satellite);
            }
        });
        return this;
    }

    /**
     * The button turns the traffic layer on and off; it is activated while traffic shows.
     */
    public BaiduMapMaster setTrafficChange(final ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setActivated(!button.isActivated());
                baiduMap.setTrafficEnabled(button.isActivated());
            }
        });
        return this;
    }

    /**
     * The button centres the map on the device (activated) or on the phone (not activated). The
     * map starts on the device, so the button starts activated; a tap centres on the other one,
     * once its position is known.
     */
    public BaiduMapMaster setCenterPointChange(final ImageButton button) {
        button.setActivated(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isActivated()) {
                    if (locPoint != null) {
                        setCenter(locPoint);
                        button.setActivated(false);
                    }
                } else if (devPoint != null) {
                    setCenter(devPoint);
                    button.setActivated(true);
                }
            }
        });
        return this;
    }

    /**
     * Starts locating the phone: each fix moves the phone marker and goes to the
     * OnBaiduLocationListener. Locating stops in onContexDestroy.
     */
    public BaiduMapMaster startLocation(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(LOCATION_SPAN);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(bdLocationListener);
        locationClient.start();
        return this;
    }

    public BaiduMapMaster setOnBaiduLocationListener(OnBaiduLocationListener listener) {
        locationListener = listener;
        return this;
    }

    /**
     * The vehicle's marker: its map icon for this status and icon type, turned to its course
     * (clockwise from north; Baidu turns counterclockwise, hence 360 - course).
     */
    public Marker addVehicleMarker(int status, int iconType, LatLng point, int course) {
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType)))
                .rotate(360 - course));
    }

    public Marker addNormalMarker(LatLng point, int resId) {
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    public void setCenter(LatLng point) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /**
     * The device's latest position, where the centre button goes back to.
     */
    public void setDevPoint(LatLng point) {
        devPoint = point;
    }

    /**
     * Draws the way from the phone's last fix to this point as a straight line, replacing the
     * last one. The tracking screen calls it from the location listener, after a fix.
     */
    public void startRoutePlan(LatLng target) {
        if (routeLine != null) {
            routeLine.remove();
        }
        routeLine = (Polyline) baiduMap.addOverlay(new PolylineOptions()
                .points(Arrays.asList(locPoint, target)));
    }

    /**
     * Centres the map on the point when it lies outside the map view.
     */
    public void setCenterIfOutScreen(LatLng point) {
        Point p = baiduMap.getProjection().toScreenLocation(point);
        if (p.x < 0 || p.y < 0 || p.x > mapView.getWidth() || p.y > mapView.getHeight()) {
            setCenter(point);
        }
    }

    /**
     * Stops locating and empties the map when the screen is destroyed.
     */
    public void onContexDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
        }
        baiduMap.clear();
    }
}
