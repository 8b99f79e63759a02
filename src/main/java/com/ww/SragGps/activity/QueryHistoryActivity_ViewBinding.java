/*
 * Connects QueryHistoryActivity's toolbar and LFRecyclerView fields to its layout views, and nulls
 * them on unbind.
 */
package com.ww.SragGps.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class QueryHistoryActivity_ViewBinding implements Unbinder {
  private QueryHistoryActivity target;

  @UiThread
  public QueryHistoryActivity_ViewBinding(QueryHistoryActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryHistoryActivity_ViewBinding(QueryHistoryActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Throws if recyclerView is missing or is not an LFRecyclerView, so a mismatch between layout
    // and activity shows up at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
  }

  @Override
  public void unbind() {
    QueryHistoryActivity target = this.target;
    // Unbinding twice throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
