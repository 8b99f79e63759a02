/*
 * A ListView that measures itself tall enough to show every item, so it can sit inside another
 * scrolling container. It never intercepts touch events from its children.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SubListView extends ListView {

    public SubListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SubListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so that every item is shown
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>> 2, View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST, the list takes the full height of its content.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the list never takes a gesture away from its item views.
        return false;
    }

}
