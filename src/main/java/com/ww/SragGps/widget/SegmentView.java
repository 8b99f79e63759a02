/*
 * A centred RelativeLayout with a segment background that stores a title array and can build a
 * slider View. Its size is fixed at construction: 75 dp wide, with a height from its own layout
 * params.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrodor.utils.common.DensityUtils;
import com.ww.SragGps.R;

public class SegmentView extends RelativeLayout {
    private String[] titles;

    private int width;
    private int height;
    private View slider;
    /**
     * Kept so createSlider can build its View after construction.
     */
    private Context context;

    public SegmentView(Context context) {
        super(context);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        width = DensityUtils.dp2px(context, 75);
        // layout params are not yet assigned while the view is being constructed
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is read once here, so later layout param changes on this view never reach the
        // slider.
        height = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
        setBackground(getResources().getDrawable(R.drawable.shape_segment_bg));
        setGravity(Gravity.CENTER);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    /**
     * Each call replaces the slider with a new View; it returns this so calls can be chained after
     * setTitles.
     */
    public SegmentView createSlider() {
        slider = new View(context);
        slider.setBackground(getResources().getDrawable(R.drawable.shape_segment_item_bg));
        ViewGroup.LayoutParams layoutParams = slider.getLayoutParams();
        // A freshly created View has no params yet, so this branch runs on every call.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        slider.setLayoutParams(layoutParams);
        return this;
    }

    private void addItems() {
        // A null array or one with a single title is skipped, so at least two titles are needed.
        if (titles != null && titles.length > 1) {
            for (String title : titles) {

            }
        }
    }
}
