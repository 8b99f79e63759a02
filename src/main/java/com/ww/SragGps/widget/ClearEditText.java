/*
 * Adds a clear icon and action-key handling to an AppCompat EditText. A text watcher calls
 * updateIcon after every edit, so the right drawable appears only while the field has text and the
 * icon is enabled. onTouchEvent treats a finger lift over that drawable as a clear. Emptying the
 * text fires the watcher again, which hides the icon.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ww.SragGps.R;

/**
 * An EditText with a clear icon at its right while it holds text (setNeedIcon(false) turns the
 * icon off). Tapping the icon empties the field and calls the OnClearClickListener; the
 * keyboard's action key (e.g. search) calls the OnActionClickListener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnActionClickListener {
        void onAction();
    }

    public interface OnClearClickListener {
        void onClick();
    }

    private Drawable clearIcon;
    private boolean needIcon = true;
    private OnClearClickListener clearListener;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clearIcon = AppCompatResources.getDrawable(context, R.drawable.abc_ic_clear_material);
        // setCompoundDrawables draws a drawable at the bounds it already has, so the icon needs
        // its intrinsic size set here. Without it, the icon would have empty bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // This first call covers text already set from a layout before the watcher existed.
        updateIcon();
    }

    public void setNeedIcon(boolean needIcon) {
        this.needIcon = needIcon;
        updateIcon();
    }

    public void setActionListener(final OnActionClickListener listener) {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action runs the listener, whatever its actionId. Returning true
                // consumes it, so the keyboard's default handling for that action does not run.
                listener.onAction();
                return true;
            }
        });
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.clearListener = listener;
    }

    private void updateIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is changed. The left, top and bottom drawables are passed back as
        // they were.
        boolean show = needIcon && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only on ACTION_UP while the icon is shown, and only from the icon's left
        // edge rightwards. Example: width 300, right padding 10 and a 24 px icon give a hit zone
        // of x ≥ 266.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Clearing fires afterTextChanged, which removes the icon before the listener runs.
            setText("");
            if (clearListener != null) {
                clearListener.onClick();
            }
            // The touch is consumed, so the field does not also move its cursor or open the
            // keyboard for this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
