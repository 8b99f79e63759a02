/*
 * Changes one Activity's Toolbar in place. The right-hand text and image views are made lazily,
 * each on its first use, and are placed at the Toolbar's end by rightLayoutParams. The fields are
 * per manager, so a second ToolBarManager over the same Toolbar adds its own right-hand views.
 */
package com.ww.SragGps.utils;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.SragGps.R;

/**
 * Sets up a screen's Toolbar: title, back arrow (goes back like the back key), background, and
 * a right-hand text or image action.
 */
public class ToolBarManager {

    public interface OnClickListener {
        void onClick();
    }

    private final Activity activity;
    private final Toolbar toolbar;
    private TextView rightTextView;
    private ImageView rightImageView;

    public ToolBarManager(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void showBackIcon(boolean show) {
        if (show) {
            // Uses AppCompat's built-in back-arrow drawable as the navigation icon.
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        } else {
            // A null icon removes the arrow from the Toolbar.
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * color is a colour value such as 0xFF2196F3, not a resource id; resolve a resource with
     * ContextCompat.getColor first.
     */
    public void setBackground(int color) {
        toolbar.setBackgroundColor(color);
    }

    /** The right-hand text view, hidden until the caller shows it. */
    public TextView getRightTextView() {
        // Made once per manager and added as GONE. The caller sets its text and makes it visible,
        // and later calls return the same view.
        if (rightTextView == null) {
            rightTextView = new TextView(activity);
            rightTextView.setVisibility(View.GONE);
            toolbar.addView(rightTextView, rightLayoutParams());
        }
        return rightTextView;
    }

    /** Shows an image at the right; a tap calls listener. */
    public void setRightImageView(int drawableRes, final OnClickListener listener) {
        // Added only on the first call; later calls swap its image and listener and show it again.
        if (rightImageView == null) {
            rightImageView = new ImageView(activity);
            toolbar.addView(rightImageView, rightLayoutParams());
        }
        rightImageView.setImageResource(drawableRes);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null, since a tap calls it without a check.
                listener.onClick();
            }
        });
    }

    private Toolbar.LayoutParams rightLayoutParams() {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        int margin = CommonUtils.dip2px(16);
        params.setMargins(0, 0, margin, 0);
        return params;
    }
}
