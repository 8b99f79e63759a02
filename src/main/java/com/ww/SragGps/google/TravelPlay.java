package com.ww.SragGps.google;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ww.SragGps.utils.GgMapCalculateUtils;
import com.ww.SragGps.utils.VehicleIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a line of points on a Google map: a vehicle marker steps from point to point, one step a
 * second at speed 1 (twice or four times as fast at 2 or 4), turned to its heading. The camera
 * shows the whole line when playing starts.
 */
public class TravelPlay {

    /** The whole line is drawn at the start and the vehicle runs along it. */
    public static final int MODE_WHOLE_LINE = 1;
    /** The line grows behind the vehicle. */
    public static final int MODE_TRAIL = 2;

    private static final long STEP_DELAY = 1000;
    private static final int LINE_COLOR = 0xFF3D93FB;
    private static final float LINE_WIDTH = 10;
    private static final int CAMERA_PADDING = 100;
    /** The vehicle is drawn as moving, in the default icon type. */
    private static final int MOVING = 1;
    private static final int ICON_TYPE = 1;

    /** A sample track of the test screen. */
    public static final LatLng[] testLines = {
            new LatLng(22.54286, 114.05956), new LatLng(22.54291, 114.06203),
            new LatLng(22.54296, 114.06458), new LatLng(22.54302, 114.06712),
            new LatLng(22.54469, 114.06735), new LatLng(22.54652, 114.06741),
            new LatLng(22.54838, 114.06749), new LatLng(22.54845, 114.06998),
            new LatLng(22.54851, 114.07246), new LatLng(22.54693, 114.07262),
            new LatLng(22.54517, 114.07270), new LatLng(22.54339, 114.07281)
    };

    /** The second sample track, which update swaps in. */
    public static final LatLng[] testLines2 = {
            new LatLng(22.53372, 114.05520), new LatLng(22.53560, 114.05531),
            new LatLng(22.53752, 114.05545), new LatLng(22.53761, 114.05798),
            new LatLng(22.53770, 114.06054), new LatLng(22.53956, 114.06066),
            new LatLng(22.54143, 114.06079), new LatLng(22.54150, 114.06333)
    };

    private final GoogleMap googleMap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private int mode = MODE_WHOLE_LINE;
    private int speed = 1;
    private int index;
    private boolean playing;
    private Marker vehicle;
    private Polyline line;

    public TravelPlay(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public TravelPlay setData(List<LatLng> data) {
        points = new ArrayList<>(data);
        return this;
    }

    /** MODE_WHOLE_LINE or MODE_TRAIL. */
    public TravelPlay setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** Plays on from where the vehicle stands (the first point at first); nothing without points. */
    public void play() {
        if (playing || points.isEmpty()) return;
        if (vehicle == null) {
            draw();
        }
        playing = true;
        handler.postDelayed(step, STEP_DELAY / speed);
    }

    /** Plays again from the first point. */
    public void restart() {
        stop();
        removeDrawing();
        play();
    }

    /** Pauses where the vehicle stands. */
    public void stop() {
        playing = false;
        handler.removeCallbacks(step);
    }

    /** 1, 2 or 4 times the normal pace, from the next step on. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Swaps in another line and plays it from its first point. */
    public void update(List<LatLng> data) {
        stop();
        removeDrawing();
        setData(data);
        play();
    }

    private void draw() {
        index = 0;
        List<LatLng> shown = mode == MODE_TRAIL ? points.subList(0, 1) : points;
        line = googleMap.addPolyline(new PolylineOptions().addAll(shown).color(LINE_COLOR).width(LINE_WIDTH));
        vehicle = googleMap.addMarker(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(MOVING, ICON_TYPE)))
                .anchor(0.5f, 0.5f).flat(true));
        if (points.size() > 1) {
            vehicle.setRotation(GgMapCalculateUtils.getHeading(points.get(0), points.get(1)));
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), CAMERA_PADDING));
    }

    private void removeDrawing() {
        if (vehicle != null) vehicle.remove();
        if (line != null) line.remove();
        vehicle = null;
        line = null;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (index >= points.size() - 1) {
                playing = false;
                return;
            }
            LatLng from = points.get(index);
            index++;
            LatLng to = points.get(index);
            if (!from.equals(to)) {
                vehicle.setRotation(GgMapCalculateUtils.getHeading(from, to));
            }
            vehicle.setPosition(to);
            if (mode == MODE_TRAIL) {
                line.setPoints(points.subList(0, index + 1));
            }
            if (index < points.size() - 1) {
                handler.postDelayed(this, STEP_DELAY / speed);
            } else {
                playing = false;
            }
        }
    };
}
