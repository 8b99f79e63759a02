/*
 * Binds BindingDeviceActivity's single toolbar field from its layout and clears it on unbind. The
 * one-argument constructor searches the activity window's decor view. The lookup is required, so a
 * layout without that toolbar id fails at bind time instead of leaving the field null.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class BindingDeviceActivity_ViewBinding implements Unbinder {
  private BindingDeviceActivity target;

  @UiThread
  public BindingDeviceActivity_ViewBinding(BindingDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingDeviceActivity_ViewBinding(BindingDeviceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingDeviceActivity target = this.target;
    // Clearing target on the first unbind makes a second call throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
