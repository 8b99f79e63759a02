package com.ww.SragGps.utils;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ww.SragGps.R;
import com.ww.SragGps.bean.ReplayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a track replay on a Google map, one index of the track at a time: the line driven so
 * far, the vehicle, the stops on the way, and start and end flags.
 */
public class GoogleMapReplayHelper {

    /** Step delay in ms at speed 1; speed 2 and 4 divide it. */
    private static final int BASE_STEP_DELAY = 500;
    /** A gap of at least this long between two fixes counts as a stop at the earlier fix. */
    private static final long STAY_MILLIS = 5 * 60 * 1000;
    private static final int LINE_COLOR = 0xFF3D93FB;
    private static final float LINE_WIDTH = 10;
    /** Space in dp kept round the whole track when the camera shows it. */
    private static final int TRACK_PADDING_DP = 48;
    /** The vehicle is drawn as moving. */
    private static final int MOVING = 1;

    private final GoogleMap googleMap;
    private final GoogleMapMaster mapMaster;
    private final Context context;
    private final SimpleDateFormat stayFormat = new SimpleDateFormat("MM-dd HH:mm");
    private int iconType;
    private List<ReplayBean.DeviceStatusBean> replayData = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private Polyline line;
    private Marker vehicleMarker;
    private Marker startMarker;
    private Marker endMarker;
    /** Stop markers by the index of the fix that ended the stop. */
    private final SparseArray<Marker> stayMarkers = new SparseArray<>();
    private boolean destroy;

    private GoogleMapReplayHelper(GoogleMap googleMap, GoogleMapMaster mapMaster, Context context) {
        this.googleMap = googleMap;
        this.mapMaster = mapMaster;
        this.context = context;
    }

    /** A helper for this map; each call makes a new one. */
    public static GoogleMapReplayHelper getInstance(GoogleMap googleMap, GoogleMapMaster mapMaster, Context context) {
        return new GoogleMapReplayHelper(googleMap, mapMaster, context);
    }

    /** The icon type of the vehicle marker (see VehicleIconUtils). */
    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    /** A new track, oldest fix first. Whatever the previous track drew is taken off. */
    public void setReplayData(List<ReplayBean.DeviceStatusBean> data) {
        clearPoliyOnMap();
        if (vehicleMarker != null) vehicleMarker.remove();
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        vehicleMarker = null;
        startMarker = null;
        endMarker = null;
        replayData = data;
        points = new ArrayList<>();
        for (ReplayBean.DeviceStatusBean bean : data) {
            points.add(new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())));
        }
    }

    /** Flags the first and last fix and brings the whole track on screen. */
    public void setStartPointAndEndPoint() {
        if (points.isEmpty()) return;
        startMarker = googleMap.addMarker(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_replay_start)));
        endMarker = googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_replay_end)));
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        int padding = (int) (TRACK_PADDING_DP * context.getResources().getDisplayMetrics().density);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /** While set, the draw calls do nothing (a reset or a closed screen). */
    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    /**
     * The line from the first fix to fix i. When playing (isFocuse), the map follows fix i if it
     * leaves the screen.
     */
    public void drawLine(int i, boolean isFocuse) {
        if (destroy) return;
        List<LatLng> driven = points.subList(0, i + 1);
        if (line == null) {
            line = googleMap.addPolyline(new PolylineOptions().addAll(driven).color(LINE_COLOR).width(LINE_WIDTH));
        } else {
            line.setPoints(driven);
        }
        if (isFocuse) {
            mapMaster.setCenterIfOutScreen(points.get(i));
        }
    }

    /** The vehicle at fix i, heading from fix i-1 (it keeps its heading when the two are equal). */
    public void drawMarker(int i) {
        if (destroy) return;
        LatLng point = points.get(i);
        if (vehicleMarker == null) {
            vehicleMarker = googleMap.addMarker(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(MOVING, iconType)))
                    .anchor(0.5f, 0.5f).flat(true));
        } else {
            vehicleMarker.setPosition(point);
        }
        if (i > 0 && !points.get(i - 1).equals(point)) {
            vehicleMarker.setRotation(GgMapCalculateUtils.getHeading(points.get(i - 1), point));
        }
    }

    /**
     * The stops up to fix i. A stop is a gap of at least STAY_MILLIS before a fix; its marker
     * stands on the fix before the gap, is tagged "info" and carries "from - to" as its title.
     * When playing (isFocuse) only fix i is checked; after a seek the stops are redrawn to match.
     */
    public void drawStayMarker(int i, boolean isFocuse) {
        if (destroy) return;
        if (isFocuse) {
            addStayMarker(i);
            return;
        }
        for (int k = stayMarkers.size() - 1; k >= 0; k--) {
            if (stayMarkers.keyAt(k) > i) {
                stayMarkers.valueAt(k).remove();
                stayMarkers.removeAt(k);
            }
        }
        for (int k = 1; k <= i; k++) {
            addStayMarker(k);
        }
    }

    private void addStayMarker(int i) {
        if (i == 0 || stayMarkers.get(i) != null) return;
        long from = replayData.get(i - 1).getGpsTime();
        long to = replayData.get(i).getGpsTime();
        if (to - from < STAY_MILLIS) return;
        Marker marker = googleMap.addMarker(new MarkerOptions().position(points.get(i - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_replay_stay))
                .anchor(0.5f, 0.5f)
                .title(stayFormat.format(from) + " - " + stayFormat.format(to)));
        marker.setTag("info");
        stayMarkers.put(i, marker);
    }

    /** Takes off the line and the stops, for a replay from the start. */
    public void clearPoliyOnMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (int k = 0; k < stayMarkers.size(); k++) {
            stayMarkers.valueAt(k).remove();
        }
        stayMarkers.clear();
    }

    /** The step delay in ms for speed 1, 2 or 4: 500, 250, 125. */
    public int getReplaySpeed(int speed) {
        return BASE_STEP_DELAY / speed;
    }
}
