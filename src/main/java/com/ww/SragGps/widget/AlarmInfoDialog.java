/*
 * Builds the alarm popup from its layout and fills it. The constructor inflates the view and binds
 * its five text views. setData writes them and returns the same object, so a caller can chain
 * setData(...).show(). Both buttons route to dismiss.
 */
package com.ww.SragGps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ww.SragGps.R;

/**
 * Popup for one alarm: its type, the device's name and IMEI, the time and the address. The close
 * button and "Got it" both close it.
 */
public class AlarmInfoDialog {
    private Dialog dialog;
    @BindView(R.id.tv_alarm_name)
    TextView tv_alarm_name;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_alarm_time)
    TextView tv_alarm_time;
    @BindView(R.id.tv_device_imei)
    TextView tv_device_imei;
    @BindView(R.id.tv_device_addr)
    TextView tv_device_addr;

    public AlarmInfoDialog(Context context) {
        // The view is inflated with no parent because the Dialog, not a view group, becomes its
        // host through setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alarm_info_dialog, null);
        // Binding has to run before setData, since the five TextView fields stay null until
        // ButterKnife fills them from this view.
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.app_dialog);
        dialog.setContentView(view);
    }

    /**
     * Each argument goes straight into its own view. Calling it again on an open popup simply
     * overwrites the five texts.
     */
    public AlarmInfoDialog setData(String alarmName, String deviceName, String alarmTime,
                                   String imei, String address) {
        tv_alarm_name.setText(alarmName);
        tv_device_name.setText(deviceName);
        tv_alarm_time.setText(alarmTime);
        tv_device_imei.setText(imei);
        tv_device_addr.setText(address);
        return this;
    }

    /**
     * Both ids share this one handler, so the close icon and the acknowledge button behave the
     * same.
     */
    @OnClick({R.id.ib_close, R.id.btn_known})
    void onViewClicked(View view) {
        dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
