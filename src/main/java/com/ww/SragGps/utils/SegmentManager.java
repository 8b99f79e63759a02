/*
 * Builds a row of tappable TextViews inside a SegmentView and centres it on the Toolbar. The index
 * in current is the only selection state, and render restyles every item from it. Setup methods
 * return this so calls chain. setData must run before any tap or render, because items is null
 * until then. The listener hears only real changes, and is not called for the first segment chosen
 * at start.
 */
package com.ww.SragGps.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.SegmentView;

/**
 * A segmented choice in the middle of a Toolbar (e.g. circle / polygon). The first segment starts
 * chosen; tapping another one chooses it and tells the listener its index.
 */
public class SegmentManager {

    public interface OnChangeListener {
        void change(int index);
    }

    private final Activity activity;
    private final Toolbar toolbar;
    private TextView[] items;
    private int current = 0;
    private OnChangeListener listener;

    public SegmentManager(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public SegmentManager showBackIcon(boolean show) {
        // A ToolBarManager is made here just for its back-arrow handling and is not kept.
        new ToolBarManager(activity, toolbar).showBackIcon(show);
        return this;
    }

    public SegmentManager setData(String[] titles) {
        SegmentView segmentView = new SegmentView(activity);
        segmentView.setTitles(titles);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = CommonUtils.dip2px(2);
        row.setPadding(padding, padding, padding, padding);
        items = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Each click listener captures its own copy of the index, so tapping item 2 calls
            // choose(2).
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setMinWidth(CommonUtils.dip2px(72));
            item.setPadding(CommonUtils.dip2px(12), CommonUtils.dip2px(4),
                    CommonUtils.dip2px(12), CommonUtils.dip2px(4));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                }
            });
            items[i] = item;
            row.addView(item);
        }
        segmentView.addView(row);
        // Toolbar.LayoutParams with Gravity.CENTER puts the segment in the middle of the Toolbar
        // rather than after the title.
        toolbar.addView(segmentView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Styles the items once so that the one at current, 0 at first, looks chosen before any
        // tap.
        render();
        return this;
    }

    public SegmentManager setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private void choose(int index) {
        // Tapping the item that is already chosen does nothing, and the listener is not called
        // again.
        if (index == current) {
            return;
        }
        current = index;
        render();
        if (listener != null) {
            listener.change(index);
        }
    }

    private void render() {
        for (int i = 0; i < items.length; i++) {
            boolean chosen = i == current;
            items[i].setSelected(chosen);
            // Resource 0 clears the background, so only the chosen item shows the segment shape.
            // Its text turns white, and the other items use text_primary.
            items[i].setBackgroundResource(chosen ? R.drawable.shape_segment_item_bg : 0);
            items[i].setTextColor(ContextCompat.getColor(activity,
                    chosen ? R.color.white : R.color.text_primary));
        }
    }
}
