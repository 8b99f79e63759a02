/*
 * Draws a rounded track and a round thumb whose place and colour come from one float, position.
 * setChecked jumps position to 0 or 1. toggle(true) flips checked at once, then animates position
 * towards its new end. A tap reaches the public listener through the platform click listener set
 * in the constructor, and the state is left unchanged.
 */
package com.ww.SragGps.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ww.SragGps.R;

/**
 * An on/off switch. A tap does not change it: it tells the OnClickListener the state before the
 * tap, and the listener sets the new state (setChecked, toggle) itself, e.g. once the server has
 * accepted it.
 */
public class SwitchButton extends View {

    public interface OnClickListener {
        void onClick(SwitchButton button, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int onColor;
    private final int offColor;
    private final int thumbColor;
    private boolean checked;
    /** Thumb position: 0 at the off end, 1 at the on end. */
    private float position;
    private ValueAnimator animator;
    private OnClickListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colours are resolved once and are final, so they are not updated for a later theme
        // change.
        onColor = ContextCompat.getColor(context, R.color.base_switch_on);
        offColor = ContextCompat.getColor(context, R.color.base_switch_off);
        thumbColor = ContextCompat.getColor(context, R.color.base_switch_thumb);
        // android:checked in a layout gives the starting state
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        // setChecked is safe here because animator is still null at this point.
        setChecked(a.getBoolean(0, false));
        a.recycle();
        // The view has to be clickable, or a tap would never reach the platform click listener
        // registered below.
        setClickable(true);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SwitchButton.this, checked);
                }
            }
        });
    }

    /**
     * This overload takes the switch's own listener type and only stores it. The platform listener
     * set in the constructor stays in place and forwards to it.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Cancelling stops a running slide from writing position after the jump below and
        // redrawing the thumb in the wrong place.
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        position = checked ? 1 : 0;
        invalidate();
    }

    public void toggle() {
        setChecked(!checked);
    }

    /** Flips the state; animate slides the thumb across. */
    public void toggle(boolean animate) {
        if (!animate) {
            toggle();
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // checked changes before the animation starts, so isChecked already reports the new state
        // while the thumb is still moving.
        checked = !checked;
        // The slide starts from the current position, not from 0 or 1. Reversing mid-slide makes
        // the thumb turn back from where it is, over 200 ms.
        animator = ValueAnimator.ofFloat(position, checked ? 1 : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 48×28 dp is only the wanted size. resolveSize lets an exact or smaller size from the
        // parent win.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        // The track colour is blended from off to on by position, so it changes in step with the
        // sliding thumb.
        paint.setColor((int) new ArgbEvaluator().evaluate(position, offColor, onColor));
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = h / 14;
        // The thumb centre runs from left + radius to right − radius. Example: w = 96 and h = 56
        // give radius 28, cx from 28 to 68 past the left padding, an inset of 4 and a thumb radius
        // of 24.
        float cx = track.left + radius + (w - 2 * radius) * position;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }
}
