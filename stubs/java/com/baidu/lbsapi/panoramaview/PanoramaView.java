/*
 * Stand-in for com.baidu.lbsapi.panoramaview.PanoramaView of the Baidu panorama SDK, which is not
 * in any package registry this build can use and needs Baidu's street imagery. This plain view
 * shows the point it was given as "latitude, longitude" text in its middle. As in the SDK,
 * setPanorama takes the longitude first.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class PanoramaView extends FrameLayout {

    private final TextView pointTv;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointTv = new TextView(context);
        pointTv.setGravity(Gravity.CENTER);
        addView(pointTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPanorama(double lon, double lat) {
        pointTv.setText(String.format(Locale.US, "%.6f, %.6f", lat, lon));
    }

    // Nothing is loaded or rendered, so the lifecycle calls have nothing to do.
    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
