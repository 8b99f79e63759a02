/*
 * Finds the toolbar and the common_rv RecyclerView in the activity window, or under a given root
 * view, and stores them on the activity's fields, where initView uses them. unbind clears both
 * fields. A second unbind throws IllegalStateException, because the target reference is dropped on
 * the first call.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class LongAlarmToneSettingActivity_ViewBinding implements Unbinder {
  private LongAlarmToneSettingActivity target;

  public LongAlarmToneSettingActivity_ViewBinding(LongAlarmToneSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LongAlarmToneSettingActivity_ViewBinding(LongAlarmToneSettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mCommonRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LongAlarmToneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCommonRv = null;
  }
}
