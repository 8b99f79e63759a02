/*
 * Connects ReceiveAlarmTypeActivity's toolbar and RecyclerView fields to its layout views, and
 * nulls them again on unbind.
 */
package com.ww.SragGps.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class ReceiveAlarmTypeActivity_ViewBinding implements Unbinder {
  private ReceiveAlarmTypeActivity target;

  @UiThread
  public ReceiveAlarmTypeActivity_ViewBinding(ReceiveAlarmTypeActivity target) {
    // Every lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveAlarmTypeActivity_ViewBinding(ReceiveAlarmTypeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Fails at bind time if common_rv is missing or is not a RecyclerView.
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mCommonRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReceiveAlarmTypeActivity target = this.target;
    // Unbinding a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCommonRv = null;
  }
}
