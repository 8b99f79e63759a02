/*
 * Connects CheckFenceFragment to its layout. The constructor looks up seven views by id and stores
 * them in the fragment's fields. It then attaches debounced click listeners to the quit, delete,
 * left and right buttons, and each listener calls handleEvent. unbind clears the fields and
 * listeners, and it can run only once.
 */
package com.ww.SragGps.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ww.SragGps.R;

public class CheckFenceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private CheckFenceFragment target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View quitBtnView;
  private View deleteBtnView;
  private View fenceLeftBtnView;
  private View fenceRightBtnView;

  @UiThread
  public CheckFenceFragment_ViewBinding(final CheckFenceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has another type; the quoted text names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.pagerMarkerTv = Utils.findRequiredViewAsType(source, R.id.pager_marker_tv, "field 'pagerMarkerTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTv = Utils.findRequiredViewAsType(source, R.id.sub_tv, "field 'subTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quit_btn, "method 'handleEvent'");
    quitBtnView = view;
    // Debouncing ignores further clicks that arrive before this one is handled, so a quick double
    // tap on delete opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'handleEvent'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_left_btn, "method 'handleEvent'");
    fenceLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_right_btn, "method 'handleEvent'");
    fenceRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckFenceFragment target = this.target;
    // target is cleared right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mapView = null;
    target.pagerMarkerTv = null;
    target.titleTv = null;
    target.subTv = null;
    target.messageTv = null;
    target.radiusTv = null;

    // Removing the listeners drops their references to the fragment, letting it be collected after
    // unbind.
    quitBtnView.setOnClickListener(null);
    quitBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    fenceLeftBtnView.setOnClickListener(null);
    fenceLeftBtnView = null;
    fenceRightBtnView.setOnClickListener(null);
    fenceRightBtnView = null;
  }
}
