/*
 * Acts as a hidden overlay panel that inflates its own layout and shows or hides itself with enter
 * and exit animations. A caller gives it a content view through setView, which wraps that view in
 * a ViewHolder. bindView then passes the holder to a listener that fills in the content, so
 * setView has to run first or the listener receives a null holder. dimBackground works apart from
 * the panel and fades a given window's alpha.
 */
package com.ww.SragGps.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.ww.SragGps.R;

public class DropWindow extends FrameLayout {
    private View view;
    private Context context;
    private ViewHolder holder;

    public DropWindow(Context context) {
        super(context);
        init(context);
    }

    public DropWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so setView and bindView can be chained; the holder is built with the context
     * saved in init.
     */
    public DropWindow setView(View view) {
        this.view = view;
        holder = new ViewHolder(context, view);
        return this;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_drop_window, this);
        // Starts hidden, so nothing appears until show() runs.
        setVisibility(GONE);
    }

    public DropWindow bindView(OnBindViewListener onBindViewListener) {
        if (onBindViewListener != null) {
            onBindViewListener.onBindView(holder);
        }
        return this;
    }

    public interface OnBindViewListener {
        void onBindView(ViewHolder holder);
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vehicle_top_dialog_enter));
    }

    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.vehicle_top_dialog_exit);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays VISIBLE while the exit animation plays and only becomes GONE once
                // it ends; hiding it earlier would cut the animation off.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Animates the window's alpha between the two given values over 500 ms; for example, 1.0 then
     * 0.5 fades the whole window, not only this view, to half opacity.
     */
    public void dimBackground(final Window window, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame reads the current attributes, changes only alpha and writes them
                // back, so other window settings are kept.
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

}
