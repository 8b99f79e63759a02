/*
 * Looks up the five annotated views of TracingBaiduMapFragment in the inflated layout and assigns
 * them to its public fields, and clears them again on unbind. The constructor fails when a
 * required view is absent or has another type.
 */
package com.ww.SragGps.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class TracingBaiduMapFragment_ViewBinding implements Unbinder {
  private TracingBaiduMapFragment target;

  @UiThread
  public TracingBaiduMapFragment_ViewBinding(TracingBaiduMapFragment target, View source) {
    this.target = target;

    target.ib_trace_location = Utils.findRequiredViewAsType(source, R.id.ib_trace_location, "field 'ib_trace_location'", ImageButton.class);
    target.tv_trace_status = Utils.findRequiredViewAsType(source, R.id.tv_trace_status, "field 'tv_trace_status'", TextView.class);
    target.tv_trace_distance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tv_trace_distance'", TextView.class);
    target.tv_trace_address = Utils.findRequiredViewAsType(source, R.id.tv_trace_address, "field 'tv_trace_address'", TextView.class);
    target.tv_trace_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tv_trace_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target first lets a second unbind be detected, because the field is nulled right
    // after.
    TracingBaiduMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_trace_location = null;
    target.tv_trace_status = null;
    target.tv_trace_distance = null;
    target.tv_trace_address = null;
    target.tv_trace_time = null;
  }
}
