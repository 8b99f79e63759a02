package com.welrodor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.SragGps.R;

/**
 * An input dialog: title, a message above one text field, a cancel button on the left and a
 * confirm button on the right. Cancel closes it; confirm hands the typed text and the dialog to
 * the listener, which closes it when the value is accepted. Use:
 * {@code new AlertInputDialog(ctx).builder().setTitle(..).setValue(..)...setOnRightClickListener(..).show()}.
 */
public class AlertInputDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleTv;
    private TextView msgTv;
    private EditText inputEt;
    private OnRightClickListener onRightClickListener;

    public AlertInputDialog(Context context) {
        this.context = context;
    }

    public AlertInputDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.welrodor_alert_input_dialog, null);
        titleTv = view.findViewById(R.id.welrodor_dialog_title);
        msgTv = view.findViewById(R.id.welrodor_dialog_msg);
        inputEt = view.findViewById(R.id.welrodor_dialog_input);
        view.findViewById(R.id.welrodor_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.welrodor_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(inputEt.getText().toString(), dialog);
                }
            }
        });
        dialog = new Dialog(context, R.style.welrodor_dialog);
        dialog.setContentView(view);
        AlertBaseDialog.sizeWindow(context, dialog.getWindow());
        return this;
    }

    public AlertInputDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public AlertInputDialog setMsg(String msg) {
        msgTv.setText(msg);
        return this;
    }

    /** Hides the message line when true. */
    public AlertInputDialog setHideMsg(boolean hide) {
        msgTv.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The text the field starts with, cursor at its end. */
    public AlertInputDialog setValue(String value) {
        inputEt.setText(value);
        inputEt.setSelection(inputEt.getText().length());
        return this;
    }

    public AlertInputDialog setHintValue(String hint) {
        inputEt.setHint(hint);
        return this;
    }

    /** Digits only. */
    public AlertInputDialog setInputNumberType() {
        inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    /** At most {@code length} characters. */
    public AlertInputDialog setInputLength(int length) {
        inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public AlertInputDialog setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnRightClickListener {
        /** The field's text and the dialog, which stays open until the listener dismisses it. */
        void onClick(String value, Dialog dialog);
    }
}
