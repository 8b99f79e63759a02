/*
 * Binds AlarmMsgFragment's header, search field and list view from a root view by ID, and routes
 * clicks on filter_tv to handleFilter. unbind clears those fields and the click listener. A second
 * call to unbind throws.
 */
package com.ww.SragGps.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.ClearEditText;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class AlarmMsgFragment_ViewBinding implements Unbinder {
  private AlarmMsgFragment target;

  private View filterTvView;

  public AlarmMsgFragment_ViewBinding(final AlarmMsgFragment target, View source) {
    this.target = target;

    View view;
    // Throws if a view with that ID is missing or has the wrong type.
    target.headerLl = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLl'", LinearLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.filter_et, "field 'searchEt'", ClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filter_tv, "method 'handleFilter'");
    filterTvView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a burst of taps opens the dialog
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleFilter();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLl = null;
    target.searchEt = null;
    target.mRecyclerView = null;

    // Dropping the listener removes the view's reference to the fragment.
    filterTvView.setOnClickListener(null);
    filterTvView = null;
  }
}
