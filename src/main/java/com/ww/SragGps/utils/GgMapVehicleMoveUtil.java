package com.ww.SragGps.utils;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a vehicle marker on a Google map to a new fix.
 */
public class GgMapVehicleMoveUtil {

    /** How long the marker takes to glide to the new point; polls come every 10 s. */
    private static final long MOVE_DURATION = 2000;

    /**
     * Turns the marker to head from the old point to the new one and glides it there in a
     * straight line. Without an old point, or with the same point, it is only placed. The map is
     * the marker's own; the marker moves itself.
     */
    public static void handleVehicleMove(final Marker marker, final LatLng from, final LatLng to, GoogleMap map) {
        if (from == null || from.equals(to)) {
            marker.setPosition(to);
            return;
        }
        marker.setRotation(GgMapCalculateUtils.getHeading(from, to));
        double dLng = to.longitude - from.longitude;
        // The short way round across the 180th meridian.
        if (dLng > 180) dLng -= 360;
        if (dLng < -180) dLng += 360;
        final double lngStep = dLng;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(MOVE_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                if (f >= 1f) {
                    marker.setPosition(to);
                } else {
                    marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                            from.longitude + lngStep * f));
                }
            }
        });
        animator.start();
    }
}
