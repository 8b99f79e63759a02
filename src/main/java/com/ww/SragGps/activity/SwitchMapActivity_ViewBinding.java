/*
 * Sets SwitchMapActivity's toolbar and list fields from the toolbar and recyclerView ids and
 * clears them on unbind, which may run only once.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class SwitchMapActivity_ViewBinding implements Unbinder {
  private SwitchMapActivity target;

  public SwitchMapActivity_ViewBinding(SwitchMapActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SwitchMapActivity_ViewBinding(SwitchMapActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SwitchMapActivity target = this.target;
    // Clearing target makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
