/*
 * Connects TravelActivity's toolbar and RecyclerView fields to the views with ids toolbar and
 * recyclerView, and clears them on unbind. findRequiredViewAsType fails if a view is missing or
 * has another type, so both ids must exist in the searched layout.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class TravelActivity_ViewBinding implements Unbinder {
  private TravelActivity target;

  public TravelActivity_ViewBinding(TravelActivity target) {
    // With no view given, the search runs over the window's decor view, which holds the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public TravelActivity_ViewBinding(TravelActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TravelActivity target = this.target;
    // unbind nulls target below, so calling it a second time ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
