/*
 * Wires AlarmInfoDialog to its layout: the five alarm and device text views are assigned to the
 * dialog's fields, and clicks on the close and known buttons both go to onViewClicked, which
 * receives the clicked view. unbind clears the fields and the listeners, and only one call is
 * allowed.
 */
package com.ww.SragGps.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class AlarmInfoDialog_ViewBinding implements Unbinder {
  private AlarmInfoDialog target;

  private View closeBtnView;

  private View knownBtnView;

  /**
   * source is the view hierarchy searched; this class has no constructor that falls back to the
   * window's decor view.
   */
  public AlarmInfoDialog_ViewBinding(final AlarmInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if its id is missing or the view is not a TextView.
    target.tv_alarm_name = Utils.findRequiredViewAsType(source, R.id.tv_alarm_name, "field 'tv_alarm_name'", TextView.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tv_alarm_time'", TextView.class);
    target.tv_device_imei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'tv_device_imei'", TextView.class);
    target.tv_device_addr = Utils.findRequiredViewAsType(source, R.id.tv_device_addr, "field 'tv_device_addr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    closeBtnView = view;
    // The debouncing listener lets a quick double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_known, "method 'onViewClicked'");
    knownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_alarm_name = null;
    target.tv_device_name = null;
    target.tv_alarm_time = null;
    target.tv_device_imei = null;
    target.tv_device_addr = null;

    // Listeners are removed so the buttons no longer reach the dialog after unbind.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    knownBtnView.setOnClickListener(null);
    knownBtnView = null;
  }
}
