/*
 * Stand-in for com.jzxiang.pickerview.TimePickerDialog, a wheel date/time picker library that no
 * registry this build uses serves. This replacement is a DialogFragment over Android's own
 * TimePickerDialog (the only type the app asks for is Type.HOURS_MINS). It opens on the current
 * time, with the builder's title and button texts; on confirm it reports today's date at the
 * picked hour and minute (seconds zero) in epoch milliseconds, held to the maximum if one was
 * set. The builder's look settings (theme and wheel colours, wheel text size, cyclic wheels,
 * hour/minute labels) belong to the library's wheels; Android's picker draws with its own theme,
 * so they are accepted and not used.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String title;
    private String sureText;
    private String cancelText;
    private long maxMillseconds;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(getActivity(),
                new android.app.TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        picked.set(Calendar.SECOND, 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        long millseconds = picked.getTimeInMillis();
                        if (maxMillseconds > 0 && millseconds > maxMillseconds) {
                            millseconds = maxMillseconds;
                        }
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, millseconds);
                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
        dialog.setTitle(title);
        // Android's picker answers its own buttons: positive reports the time, negative cancels.
        if (sureText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, sureText, dialog);
        }
        if (cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, dialog);
        }
        return dialog;
    }

    public static class Builder {

        private OnDateSetListener callBack;
        private String title;
        private String sureText;
        private String cancelText;
        private long maxMillseconds;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setSureStringId(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder setCancelStringId(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            this.maxMillseconds = maxMillseconds;
            return this;
        }

        public Builder setType(Type type) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.callBack = callBack;
            dialog.title = title;
            dialog.sureText = sureText;
            dialog.cancelText = cancelText;
            dialog.maxMillseconds = maxMillseconds;
            return dialog;
        }
    }
}
