package com.ww.SragGps.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the vehicle tab (list page and map page). Pages change through the List/Map tabs only:
 * a swipe would fight with panning the map.
 */
public class VehicleListViewPager extends ViewPager {

    public VehicleListViewPager(Context context) {
        super(context);
    }

    public VehicleListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
