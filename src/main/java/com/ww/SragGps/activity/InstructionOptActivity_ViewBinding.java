/*
 * Fills the five view fields of InstructionOptActivity from a view tree, and clears them again in
 * unbind.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.ClearEditText;

public class InstructionOptActivity_ViewBinding implements Unbinder {
  private InstructionOptActivity target;

  @UiThread
  public InstructionOptActivity_ViewBinding(InstructionOptActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstructionOptActivity_ViewBinding(InstructionOptActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has another type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    target.controlEt = Utils.findRequiredViewAsType(source, R.id.control_et, "field 'controlEt'", ClearEditText.class);
    target.controlLL = Utils.findRequiredViewAsType(source, R.id.control_ll, "field 'controlLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionOptActivity target = this.target;
    // A second unbind throws instead of being ignored; target is cleared before the fields, so the
    // binder drops its hold on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTipsTv = null;
    target.controlEt = null;
    target.controlLL = null;
  }
}
