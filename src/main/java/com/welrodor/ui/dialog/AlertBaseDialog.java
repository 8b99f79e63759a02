/*
 * Builds a two-button confirm dialog from an inflated layout and shows it at a fixed fraction of
 * the screen width. builder() must run before any setter or show(), because it creates the views
 * and the Dialog those methods use. The setters then fill in the text and store the listener, and
 * show() displays the result.
 */
package com.welrodor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ww.SragGps.R;

/**
 * A confirm dialog: title, message, a cancel button on the left and a confirm button on the
 * right. Either button closes the dialog; the right one then calls its listener. Use:
 * {@code new AlertBaseDialog(ctx).builder().setTitle(..).setMsg(..).setOnRightClickListener(..).show()}.
 */
public class AlertBaseDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleTv;
    private TextView msgTv;
    private OnRightClickListener onRightClickListener;

    public AlertBaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout with no parent, wires both buttons, wraps the view in a themed Dialog
     * and sizes its window. The click handlers read the dialog and onRightClickListener fields
     * only when clicked, so a listener set after builder() still takes effect.
     */
    public AlertBaseDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.welrodor_alert_base_dialog, null);
        titleTv = view.findViewById(R.id.welrodor_dialog_title);
        msgTv = view.findViewById(R.id.welrodor_dialog_msg);
        view.findViewById(R.id.welrodor_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.welrodor_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so by the time the listener is
                // called the dialog is already dismissed.
                dialog.dismiss();
                if (onRightClickListener != null) {
                    onRightClickListener.onClick();
                }
            }
        });
        dialog = new Dialog(context, R.style.welrodor_dialog);
        dialog.setContentView(view);
        sizeWindow(context, dialog.getWindow());
        return this;
    }

    public AlertBaseDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public AlertBaseDialog setMsg(String msg) {
        msgTv.setText(msg);
        return this;
    }

    public AlertBaseDialog setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Four fifths of the screen wide. */
    static void sizeWindow(Context context, Window window) {
        // Integer maths truncates, so a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels;
        // the height wraps the content.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnRightClickListener {
        void onClick();
    }
}
