/*
 * Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK, which is not in any package
 * registry this build can use. A FrameLayout usable in layouts that holds one BaiduMap. It draws
 * no tiles, zoom or scale controls; a tap (a touch that does not move) is
 * handed to the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final int touchSlop;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(0xFFEDEAE2);
    }

    public BaiduMap getMap() {
        return map;
    }

    // The stand-in shows no zoom buttons or scale bar, so these have nothing to switch.
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    // No tiles are loaded, so there is nothing to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    map.onTap(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
