/*
 * Connects AlarmInfoFragment to its layout. The constructor looks up each required view by id in
 * the source view, stores it in the fragment's field, and attaches debounced click listeners to
 * the traffic and satellite buttons that call deviceClick. unbind undoes all of this, and it can
 * run only once: it nulls the fragment's fields and removes both listeners.
 */
package com.ww.SragGps.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ww.SragGps.R;

public class AlarmInfoFragment_ViewBinding implements Unbinder {
  private AlarmInfoFragment target;

  /**
   * The two button views are kept so that unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View viewDeviceTraffic;

  private View viewDeviceSatellite;

  @UiThread
  public AlarmInfoFragment_ViewBinding(final AlarmInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type; the quoted text
    // names the field for that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction, "field 'loactionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.tv_over_speed = Utils.findRequiredViewAsType(source, R.id.tv_over_speed, "field 'tv_over_speed'", TextView.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fence_name_tv, "field 'fenceNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_traffic_iv, "method 'deviceClick'");
    viewDeviceTraffic = view;
    // The debouncing listener lets a burst of taps reach deviceClick once, and deviceClick tells
    // the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
    viewDeviceSatellite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmInfoFragment target = this.target;
    // A second unbind is rejected. target is cleared first, so any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mapView = null;
    target.titleTv = null;
    target.typeTv = null;
    target.distanceTv = null;
    target.loactionTv = null;
    target.timeTv = null;
    target.tv_over_speed = null;
    target.fenceNameTv = null;

    // Removing the listeners drops their hold on the fragment, which each one captured as target.
    viewDeviceTraffic.setOnClickListener(null);
    viewDeviceTraffic = null;
    viewDeviceSatellite.setOnClickListener(null);
    viewDeviceSatellite = null;
  }
}
