/*
 * Connects CheckFenceGoogleFragment to its layout. The constructor looks up the toolbar and five
 * text views by id, casts each to its field type, and sends clicks on the quit, delete, left and
 * right buttons to handleEvent through ButterKnife debouncing listeners. The four button views are
 * kept so unbind can detach their listeners; unbind also nulls the fragment's view fields and may
 * run only once.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class CheckFenceGoogleFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private CheckFenceGoogleFragment target;

  private View quitBtnView;

  private View deleteBtnView;

  private View fenceLeftBtnView;

  private View fenceRightBtnView;

  public CheckFenceGoogleFragment_ViewBinding(final CheckFenceGoogleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or of the wrong type, and names the
    // field in its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.pagerMarkerTv = Utils.findRequiredViewAsType(source, R.id.pager_marker_tv, "field 'pagerMarkerTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTv = Utils.findRequiredViewAsType(source, R.id.sub_tv, "field 'subTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quit_btn, "method 'handleEvent'");
    quitBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not run handleEvent twice.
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
  public void unbind() {
    CheckFenceGoogleFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.pagerMarkerTv = null;
    target.titleTv = null;
    target.subTv = null;
    target.messageTv = null;
    target.radiusTv = null;

    // The listeners are removed so these views no longer call into the fragment.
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
