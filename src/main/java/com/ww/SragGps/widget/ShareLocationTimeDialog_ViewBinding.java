/*
 * Binds the share dialog's layout to it. Each required view is looked up by id, the five text
 * views are stored in the dialog's fields, and clicks on all seven views are routed to
 * handleEvent. unbind undoes this once. It clears the dialog fields and removes each click
 * listener, using the view references this class keeps for that purpose.
 */
package com.ww.SragGps.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class ShareLocationTimeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call fails.
   */
  private ShareLocationTimeDialog target;

  private View time1TvView;

  private View time2TvView;

  private View time3TvView;

  private View shareWxTvView;

  private View shareQqTvView;

  private View cancelBtnView;

  private View shareLineTvView;

  public ShareLocationTimeDialog_ViewBinding(ShareLocationTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.time1_tv, "field 'time1Tv' and method 'handleEvent'");
    target.time1Tv = Utils.castView(view, R.id.time1_tv, "field 'time1Tv'", TextView.class);
    time1TvView = view;
    // The debouncing listener ignores a rapid repeat click, so one tap cannot run handleEvent
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.time2_tv, "field 'time2Tv' and method 'handleEvent'");
    target.time2Tv = Utils.castView(view, R.id.time2_tv, "field 'time2Tv'", TextView.class);
    time2TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.time3_tv, "field 'time3Tv' and method 'handleEvent'");
    target.time3Tv = Utils.castView(view, R.id.time3_tv, "field 'time3Tv'", TextView.class);
    time3TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_tv, "field 'shareWxTv' and method 'handleEvent'");
    target.shareWxTv = Utils.castView(view, R.id.share_wx_tv, "field 'shareWxTv'", TextView.class);
    shareWxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_tv, "field 'shareQQTv' and method 'handleEvent'");
    target.shareQQTv = Utils.castView(view, R.id.share_qq_tv, "field 'shareQQTv'", TextView.class);
    shareQqTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    // The cancel and copy-link views have no field in the dialog. Only their click listeners are
    // bound, and the references kept here are used just for unbind.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_line_tv, "method 'handleEvent'");
    shareLineTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareLocationTimeDialog target = this.target;
    // Guards against a double unbind. target is read into a local and nulled before the cleanup
    // starts.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time1Tv = null;
    target.time2Tv = null;
    target.time3Tv = null;
    target.shareWxTv = null;
    target.shareQQTv = null;

    // Removing the listeners stops these views from holding on to the dialog through the anonymous
    // listeners.
    time1TvView.setOnClickListener(null);
    time1TvView = null;
    time2TvView.setOnClickListener(null);
    time2TvView = null;
    time3TvView.setOnClickListener(null);
    time3TvView = null;
    shareWxTvView.setOnClickListener(null);
    shareWxTvView = null;
    shareQqTvView.setOnClickListener(null);
    shareQqTvView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    shareLineTvView.setOnClickListener(null);
    shareLineTvView = null;
  }
}
