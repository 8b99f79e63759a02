package com.ww.SragGps.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Bottom dialog choosing what track to replay: a start and an end time (each a date, then a
 * time of day) and the location types of the points. It starts at today 00:00 to now, GPS and
 * LBS points. Confirm hands start and end (ms) and the location type to the listener.
 * The location type is one flag per type of fix, "1" meaning included, from right to left GPS,
 * LBS, WiFi, mixed: GPS and LBS give "0011".
 */
public class ReplayBottomTimeSetDialog {

    public interface TimePeriodConfirmListener {
        void onTimePeriodConfirmed(long startTime, long endTime, String locationType);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView startTimeTv;
    private final TextView endTimeTv;
    private final CheckBox gpsCb;
    private final CheckBox lbsCb;
    private final CheckBox wifiCb;
    private final CheckBox mixedCb;
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TimePeriodConfirmListener listener;

    /**
     * The pickers are the platform's own dialogs, so the fragment manager is not needed.
     */
    public ReplayBottomTimeSetDialog(Activity activity, int themeResId, FragmentManager fragmentManager) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_replay_time_dialog, null);
        startTimeTv = view.findViewById(R.id.start_time_tv);
        endTimeTv = view.findViewById(R.id.end_time_tv);
        gpsCb = view.findViewById(R.id.location_type_gps_cb);
        lbsCb = view.findViewById(R.id.location_type_lbs_cb);
        wifiCb = view.findViewById(R.id.location_type_wifi_cb);
        mixedCb = view.findViewById(R.id.location_type_mixed_cb);

        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        startTimeTv.setText(sf.format(startTime.getTime()));
        endTimeTv.setText(sf.format(endTime.getTime()));

        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(startTime, startTimeTv);
            }
        });
        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(endTime, endTimeTv);
            }
        });
        view.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        dialog = new Dialog(activity, themeResId);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setTimePeriodConfirmListener(TimePeriodConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A date picker, then a time picker; the label follows each step.
     */
    private void pickTime(final Calendar time, final TextView label) {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                time.set(year, month, dayOfMonth);
                label.setText(sf.format(time.getTime()));
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        time.set(Calendar.MINUTE, minute);
                        time.set(Calendar.SECOND, 0);
                        time.set(Calendar.MILLISECOND, 0);
                        label.setText(sf.format(time.getTime()));
                    }
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show();
            }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The start must come before the end; otherwise the dialog stays open with a prompt.
     */
    private void confirm() {
        long start = startTime.getTimeInMillis();
        long end = endTime.getTimeInMillis();
        if (start >= end) {
            ToastUtils.show(activity, activity.getString(R.string.rs10055));
            return;
        }
        dialog.dismiss();
        if (listener != null) {
            listener.onTimePeriodConfirmed(start, end, getLocationType());
        }
    }

    private String getLocationType() {
        return flag(mixedCb) + flag(wifiCb) + flag(lbsCb) + flag(gpsCb);
    }

    private String flag(CheckBox checkBox) {
        return checkBox.isChecked() ? "1" : "0";
    }
}
