/*
 * Connects a DeviceDetailFragment to the views of its inflated layout, then disconnects it. The
 * constructor looks up each id under the given root view. It stores the toolbar, the MapView, text
 * views and layouts straight into the fragment's fields. It also attaches a debouncing click
 * listener to fourteen views, and every one of them calls the fragment's single deviceClick
 * method. unbind reverses this by nulling the same fragment fields and removing each listener; it
 * may run only once, and a second call throws IllegalStateException.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ww.SragGps.R;

/**
 * Keeps the state that lives between binding and unbinding: the fragment being filled in and every
 * view that received a click listener, so unbind can reach them again without another lookup.
 */
public class DeviceDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads a null here as a sign that it already
     * ran.
     */
    private DeviceDetailFragment target;

    /**
     * Each of these mirrors one view that got a listener in the constructor. Most of them, such as
     * the traffic or refresh icons, have no field in the fragment, so this class is the only place
     * that still reaches them when unbinding.
     */
    private View deviceAlarmView;
    private View deviceSettingView;
    private View instIvView;
    private View deviceTrafficIvView;
    private View deviceSatelliteIvView;
    private View deviceLocationIvView;
    private View deviceNavIvView;
    private View deviceTrackView;
    private View devicePlaybackView;
    private View deviceMileageView;
    private View modifyTitleIvView;
    private View devicePanoramaIvView;
    private View refreshIvView;
    private View deviceNameCopyView;

    /**
     * Binds in statement order. Each lookup throws IllegalStateException if source lacks the id or
     * the view has another class, so source must be the root of a layout that holds every id
     * below. A throw part way leaves the fields and listeners already set in place, and the caller
     * gets no Unbinder to clear them.
     */
    public DeviceDetailFragment_ViewBinding(final DeviceDetailFragment target, View source) {
        this.target = target;

        // Scratch reference reused for every view that needs both a lookup and a listener; it is
        // copied into the matching View field before being overwritten.
        View view;
        // The quoted text is not used for the lookup; the library puts it only into the exception
        // message when the view is missing or of the wrong type, naming the field that failed.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);

        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
        target.deviceStatusTimeTv = Utils.findRequiredViewAsType(source, R.id.device_status_time_tv, "field 'deviceStatusTimeTv'", TextView.class);
        target.deviceLocationTv = Utils.findRequiredViewAsType(source, R.id.device_location_tv, "field 'deviceLocationTv'", TextView.class);
        target.deviceSignalTv = Utils.findRequiredViewAsType(source, R.id.device_signal_time_tv, "field 'deviceSignalTv'", TextView.class);
        target.deviceLocationTimeTv = Utils.findRequiredViewAsType(source, R.id.device_location_time_tv, "field 'deviceLocationTimeTv'", TextView.class);
        target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
        target.deviceOtherTv = Utils.findRequiredViewAsType(source, R.id.device_other_tv, "field 'deviceOtherTv'", TextView.class);
        target.airConditionerTv = Utils.findRequiredViewAsType(source, R.id.air_conditioner_tv, "field 'airConditionerTv'", TextView.class);
        target.doorStatusTv = Utils.findRequiredViewAsType(source, R.id.door_status_tv, "field 'doorStatusTv'", TextView.class);

        // Uses two steps instead of findRequiredViewAsType because this view is both stored in the
        // fragment as a RelativeLayout and given a listener; the description names both uses, so a
        // failure says which binding broke.
        view = Utils.findRequiredView(source, R.id.device_alarm, "field 'deviceAlarmRl' and method 'deviceClick'");
        target.deviceAlarmRl = Utils.castView(view, R.id.device_alarm, "field 'deviceAlarmRl'", RelativeLayout.class);
        deviceAlarmView = view;
        // The library's debouncing listener drops a click that arrives while its shared enabled
        // flag is down after an earlier click. Two quick taps on this or any other bound view
        // therefore reach deviceClick only once, until the main thread runs the re-enable task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every listener in this class forwards the tapped view to this same method, so
                // the fragment learns which control was pressed only from that argument.
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting, "field 'deviceSettingRl' and method 'deviceClick'");
        target.deviceSettingRl = Utils.castView(view, R.id.device_setting, "field 'deviceSettingRl'", RelativeLayout.class);
        deviceSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        // These account and subscription text views need only a field, so no listener is attached
        // and one call does both lookup and cast.
        target.deviceRecordNameTv = Utils.findRequiredViewAsType(source, R.id.device_record_name_tv, "field 'deviceRecordNameTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.deviceMileageTv = Utils.findRequiredViewAsType(source, R.id.device_mileage_tv, "field 'deviceMileageTv'", TextView.class);
        target.deviceCodeTv = Utils.findRequiredViewAsType(source, R.id.device_code_tv, "field 'deviceCodeTv'", TextView.class);
        target.deviceModeTv = Utils.findRequiredViewAsType(source, R.id.device_mode_tv, "field 'deviceModeTv'", TextView.class);
        target.deviceOwnerTv = Utils.findRequiredViewAsType(source, R.id.device_active_owner_tv, "field 'deviceOwnerTv'", TextView.class);
        target.deviceActiveTimeTv = Utils.findRequiredViewAsType(source, R.id.device_active_time_tv, "field 'deviceActiveTimeTv'", TextView.class);
        target.deviceExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.device_expire_time_tv, "field 'deviceExpireTimeTv'", TextView.class);

        // Each OBD value is bound twice, as the TextView that shows the value and the LinearLayout
        // around its row, each in its own fragment field.
        target.tv_obd_mileage = Utils.findRequiredViewAsType(source, R.id.tv_obd_mileage, "field 'tv_obd_mileage'", TextView.class);
        target.device_obd_mileage_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_mileage_ll, "field 'device_obd_mileage_ll'", LinearLayout.class);
        target.tv_obd_spend = Utils.findRequiredViewAsType(source, R.id.tv_obd_spend, "field 'tv_obd_spend'", TextView.class);
        target.device_obd_spend_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_spend_ll, "field 'device_obd_spend_ll'", LinearLayout.class);
        target.tv_obd_oil = Utils.findRequiredViewAsType(source, R.id.tv_obd_oil, "field 'tv_obd_oil'", TextView.class);
        target.device_obd_oil_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_oil_ll, "field 'device_obd_oil_ll'", LinearLayout.class);

        // From here on, views are looked up only for their listener; the fragment has no field for
        // them, and the description names just the method.
        view = Utils.findRequiredView(source, R.id.device_traffic_iv, "method 'deviceClick'");
        deviceTrafficIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
        deviceSatelliteIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_location_iv, "method 'deviceClick'");
        deviceLocationIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_nav_iv, "method 'deviceClick'");
        deviceNavIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_track, "method 'deviceClick'");
        deviceTrackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_playback, "method 'deviceClick'");
        devicePlaybackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_mileage, "method 'deviceClick'");
        deviceMileageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_title_iv, "method 'deviceClick'");
        modifyTitleIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_panorama_iv, "method 'deviceClick'");
        devicePanoramaIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_iv, "method 'deviceClick'");
        refreshIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_name_copy, "method 'deviceClick'");
        deviceNameCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        // inst_iv is bound last although its field is declared third; no listener setup depends on
        // another, so the order only decides which missing id is reported first.
        view = Utils.findRequiredView(source, R.id.inst_iv, "method 'deviceClick'");
        instIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
    }

    /**
     * Clears what the constructor wrote, so the fragment no longer holds references to views from
     * that layout; it must be called at most once per binding.
     */
    @Override
    public void unbind() {
        // Copying to a local and clearing this.target before anything else makes a repeated call
        // fail at the check rather than null already-cleared fields again.
        DeviceDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields set in the constructor are cleared; any fragment code that reads them
        // after this point sees null.
        target.mToolbar = null;
        target.mapView = null;

        target.deviceNameTv = null;
        target.deviceStatusTimeTv = null;
        target.deviceLocationTv = null;
        target.deviceSignalTv = null;
        target.deviceLocationTimeTv = null;
        target.deviceTypeTv = null;
        target.deviceOtherTv = null;
        target.airConditionerTv = null;
        target.doorStatusTv = null;
        target.deviceAlarmRl = null;
        target.deviceSettingRl = null;
        target.deviceRecordNameTv = null;
        target.userNameTv = null;
        target.deviceMileageTv = null;
        target.deviceCodeTv = null;
        target.deviceModeTv = null;
        target.deviceOwnerTv = null;
        target.deviceActiveTimeTv = null;
        target.deviceExpireTimeTv = null;

        target.tv_obd_mileage = null;
        target.device_obd_mileage_ll = null;
        target.tv_obd_spend = null;
        target.device_obd_spend_ll = null;
        target.tv_obd_oil = null;
        target.device_obd_oil_ll = null;

        // Each anonymous listener captures the final target, so removing it drops the view's path
        // back to the fragment. The field is then nulled so this binding holds no view either.
        // There are no null checks, so this step depends on the constructor having returned
        // normally.
        deviceAlarmView.setOnClickListener(null);
        deviceAlarmView = null;
        deviceSettingView.setOnClickListener(null);
        deviceSettingView = null;
        deviceTrafficIvView.setOnClickListener(null);
        deviceTrafficIvView = null;
        deviceSatelliteIvView.setOnClickListener(null);
        deviceSatelliteIvView = null;
        deviceLocationIvView.setOnClickListener(null);
        deviceLocationIvView = null;
        deviceNavIvView.setOnClickListener(null);
        deviceNavIvView = null;
        deviceTrackView.setOnClickListener(null);
        deviceTrackView = null;
        devicePlaybackView.setOnClickListener(null);
        devicePlaybackView = null;
        deviceMileageView.setOnClickListener(null);
        deviceMileageView = null;
        modifyTitleIvView.setOnClickListener(null);
        modifyTitleIvView = null;
        devicePanoramaIvView.setOnClickListener(null);
        devicePanoramaIvView = null;
        refreshIvView.setOnClickListener(null);
        refreshIvView = null;
        deviceNameCopyView.setOnClickListener(null);
        deviceNameCopyView = null;
        instIvView.setOnClickListener(null);
        instIvView = null;
    }
}
