/*
 * Connects a DeviceDetailGoogleFragment to its inflated layout, then disconnects it. The
 * constructor resolves each id under the given root view and writes the toolbar, text views,
 * layouts and two ImageViews into the fragment's fields. It also attaches a debouncing click
 * listener to fourteen views, each passing the tapped view to the fragment's deviceClick. unbind
 * undoes both steps, nulling the fragment fields and removing the listeners, and may run only once
 * after a successful construction. Unlike DeviceDetailFragment_ViewBinding, it binds no map view,
 * and it also keeps the location and traffic icons in fragment fields.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

/**
 * Holds the fragment and the fourteen views that carry listeners between construction and unbind,
 * so unbind can detach the listeners without searching the hierarchy again.
 */
public class DeviceDetailGoogleFragment_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor; unbind clears it first, so a null value marks the binding as
     * already released.
     */
    private DeviceDetailGoogleFragment target;

    /**
     * Stored so unbind can reach them. For the location, traffic, alarm and setting views, the
     * fragment holds the same object in its own field; the other views are referenced only here.
     */
    private View deviceAlarmView;
    private View deviceSettingView;
    private View deviceTrafficIvView;
    private View deviceSatelliteIvView;
    private View deviceNavIvView;
    private View deviceTrackView;
    private View devicePlaybackView;
    private View deviceMileageView;
    private View modifyTitleIvView;
    private View devicePanoramaIvView;
    private View refreshIvView;
    private View deviceNameCopyView;
    private View instIvView;
    private View deviceLocationIvView;

    /**
     * Every lookup throws IllegalStateException if source has no view with the id or the view has
     * the wrong class, so source must be a layout that holds all ids used below. If a lookup
     * throws, the bindings made earlier in this constructor stay on the fragment.
     */
    public DeviceDetailGoogleFragment_ViewBinding(final DeviceDetailGoogleFragment target, View source) {
        this.target = target;

        // Shared slot for views that need both a lookup and a listener; each value is copied to
        // its View field before the next lookup replaces it.
        View view;
        // The quoted description appears only in the exception message if the toolbar id is
        // missing or is not a Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // The location icon is both stored as locationIv and wired to deviceClick, so a single
        // lookup feeds castView and the listener; the description names both uses for the error
        // message.
        view = Utils.findRequiredView(source, R.id.device_location_iv, "field 'locationIv' and method 'deviceClick'");
        target.locationIv = Utils.castView(view, R.id.device_location_iv, "field 'locationIv'", ImageView.class);
        deviceLocationIvView = view;
        // This listener shares one enabled flag with every other debouncing listener in the
        // library and turns it back on with a task posted to the view. A burst of taps on any
        // bound view therefore produces one deviceClick call until the main thread runs that task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Each of the fourteen listeners calls this same method, so the clicked view
                // argument is the only thing that tells the fragment which control fired.
                target.deviceClick(clicked);
            }
        });
        // Status text views are display-only here, so findRequiredViewAsType looks up and casts in
        // one step and no listener is added.
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
        target.deviceStatusTimeTv = Utils.findRequiredViewAsType(source, R.id.device_status_time_tv, "field 'deviceStatusTimeTv'", TextView.class);
        target.deviceLocationTv = Utils.findRequiredViewAsType(source, R.id.device_location_tv, "field 'deviceLocationTv'", TextView.class);
        target.deviceSignalTv = Utils.findRequiredViewAsType(source, R.id.device_signal_time_tv, "field 'deviceSignalTv'", TextView.class);
        target.deviceLocationTimeTv = Utils.findRequiredViewAsType(source, R.id.device_location_time_tv, "field 'deviceLocationTimeTv'", TextView.class);
        target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
        target.deviceOtherTv = Utils.findRequiredViewAsType(source, R.id.device_other_tv, "field 'deviceOtherTv'", TextView.class);
        target.airConditionerTv = Utils.findRequiredViewAsType(source, R.id.air_conditioner_tv, "field 'airConditionerTv'", TextView.class);
        target.doorStatusTv = Utils.findRequiredViewAsType(source, R.id.door_status_tv, "field 'doorStatusTv'", TextView.class);

        // The alarm and setting rows are kept in fragment fields as RelativeLayouts and are
        // clickable, so they take the two-step find-then-cast path.
        view = Utils.findRequiredView(source, R.id.device_alarm, "field 'deviceAlarmRl' and method 'deviceClick'");
        target.deviceAlarmRl = Utils.castView(view, R.id.device_alarm, "field 'deviceAlarmRl'", RelativeLayout.class);
        deviceAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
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
        // Account and subscription text views are bound in the same way as the status ones, one
        // call each and no listener.
        target.deviceRecordNameTv = Utils.findRequiredViewAsType(source, R.id.device_record_name_tv, "field 'deviceRecordNameTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.deviceMileageTv = Utils.findRequiredViewAsType(source, R.id.device_mileage_tv, "field 'deviceMileageTv'", TextView.class);
        target.deviceCodeTv = Utils.findRequiredViewAsType(source, R.id.device_code_tv, "field 'deviceCodeTv'", TextView.class);
        target.deviceModeTv = Utils.findRequiredViewAsType(source, R.id.device_mode_tv, "field 'deviceModeTv'", TextView.class);
        target.deviceOwnerTv = Utils.findRequiredViewAsType(source, R.id.device_active_owner_tv, "field 'deviceOwnerTv'", TextView.class);
        target.deviceActiveTimeTv = Utils.findRequiredViewAsType(source, R.id.device_active_time_tv, "field 'deviceActiveTimeTv'", TextView.class);
        target.deviceExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.device_expire_time_tv, "field 'deviceExpireTimeTv'", TextView.class);

        // Each OBD value gets two fields, the TextView with the value and the LinearLayout that
        // wraps its row.
        target.tv_obd_mileage = Utils.findRequiredViewAsType(source, R.id.tv_obd_mileage, "field 'tv_obd_mileage'", TextView.class);
        target.device_obd_mileage_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_mileage_ll, "field 'device_obd_mileage_ll'", LinearLayout.class);
        target.tv_obd_spend = Utils.findRequiredViewAsType(source, R.id.tv_obd_spend, "field 'tv_obd_spend'", TextView.class);
        target.device_obd_spend_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_spend_ll, "field 'device_obd_spend_ll'", LinearLayout.class);
        target.tv_obd_oil = Utils.findRequiredViewAsType(source, R.id.tv_obd_oil, "field 'tv_obd_oil'", TextView.class);
        target.device_obd_oil_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_oil_ll, "field 'device_obd_oil_ll'", LinearLayout.class);

        // Unlike the traffic icon in DeviceDetailFragment_ViewBinding, this one is also stored as
        // the fragment's deviceTrafficIv ImageView, so it needs castView before the listener is
        // set.
        view = Utils.findRequiredView(source, R.id.device_traffic_iv, "field 'deviceTrafficIv' and method 'deviceClick'");
        target.deviceTrafficIv = Utils.castView(view, R.id.device_traffic_iv, "field 'deviceTrafficIv'", ImageView.class);
        deviceTrafficIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        // The remaining clickable views have no fragment field; the View fields of this class are
        // the only references to them.
        view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
        deviceSatelliteIvView = view;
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
        // Last lookup; if this id is missing, every earlier field and listener is already in place
        // when the exception is thrown.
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
     * Must follow a constructor that returned normally, because the View fields below are used
     * without null checks; a second call throws instead of running again.
     */
    @Override
    public void unbind() {
        // Clearing this.target before touching anything else ensures that a repeated call stops at
        // the check, even though the fields are nulled afterwards.
        DeviceDetailGoogleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the fragment fields the constructor wrote, in the same grouping, so later
        // fragment code reading them sees null.
        target.mToolbar = null;
        target.locationIv = null;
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

        // deviceTrafficIv is cleared separately from the OBD fields because it was bound after
        // them; its view also loses its listener below.
        target.deviceTrafficIv = null;

        // Listeners are removed in the order they were added. Each anonymous listener captures the
        // final target, so detaching it removes the view's reference to the fragment, and nulling
        // the field releases the view from this binding.
        deviceLocationIvView.setOnClickListener(null);
        deviceLocationIvView = null;
        deviceAlarmView.setOnClickListener(null);
        deviceAlarmView = null;
        deviceSettingView.setOnClickListener(null);
        deviceSettingView = null;
        deviceTrafficIvView.setOnClickListener(null);
        deviceTrafficIvView = null;
        deviceSatelliteIvView.setOnClickListener(null);
        deviceSatelliteIvView = null;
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
