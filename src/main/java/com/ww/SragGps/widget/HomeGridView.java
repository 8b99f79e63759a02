/*
 * Makes a GridView measure to the full height of all its rows by replacing the incoming height
 * spec in onMeasure.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HomeGridView extends GridView {
    public HomeGridView(Context context) {
        super(context);
    }

    public HomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with this large bound lets the grid take as much height as its rows need, while
        // width keeps the parent's spec.
        int expandSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                // 高度的最大值为 (1 << 29) - 1
                MeasureSpec.AT_MOST);
        // 调用父类的onMeasure()
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
