/*
 * Wires AlarmSettingActivity's four view fields to views in its layout and clears them again on
 * unbind. The one-argument constructor looks them up under the activity window's decor view. Each
 * lookup is required, so a missing or mistyped id fails during binding instead of leaving a null
 * field.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  private AlarmSettingActivity target;

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mCommonRv'", RecyclerView.class);
    target.selectTimeView = Utils.findRequiredViewAsType(source, R.id.select_time_ll, "field 'selectTimeView'", LinearLayout.class);
    target.mTimeRv = Utils.findRequiredViewAsType(source, R.id.time_rv, "field 'mTimeRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    // unbind may run only once; a second call throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views drops the activity's references to them after unbinding.
    target.mToolbar = null;
    target.mCommonRv = null;
    target.selectTimeView = null;
    target.mTimeRv = null;
  }
}
