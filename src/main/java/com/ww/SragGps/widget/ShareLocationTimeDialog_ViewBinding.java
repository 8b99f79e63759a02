package com.ww.SragGps.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

/**
 * Binds the dialog's views and routes all seven click views to handleEvent. findRequiredView
 * throws if the layout lacks any of these ids.
 */
public class ShareLocationTimeDialog_ViewBinding implements Unbinder {
  private ShareLocationTimeDialog target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View view7f09028f;

  private View view7f090290;

  private View view7f090291;

  private View view7f090251;

  private View view7f090250;

  private View view7f090071;

  private View view7f09024f;

  public ShareLocationTimeDialog_ViewBinding(ShareLocationTimeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.time1_tv, "field 'time1Tv' and method 'handleEvent'");
    target.time1Tv = Utils.castView(view, R.id.time1_tv, "field 'time1Tv'", TextView.class);
    view7f09028f = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // double tap runs handleEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time2_tv, "field 'time2Tv' and method 'handleEvent'");
    target.time2Tv = Utils.castView(view, R.id.time2_tv, "field 'time2Tv'", TextView.class);
    view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time3_tv, "field 'time3Tv' and method 'handleEvent'");
    target.time3Tv = Utils.castView(view, R.id.time3_tv, "field 'time3Tv'", TextView.class);
    view7f090291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_tv, "field 'shareWxTv' and method 'handleEvent'");
    target.shareWxTv = Utils.castView(view, R.id.share_wx_tv, "field 'shareWxTv'", TextView.class);
    view7f090251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_tv, "field 'shareQQTv' and method 'handleEvent'");
    target.shareQQTv = Utils.castView(view, R.id.share_qq_tv, "field 'shareQQTv'", TextView.class);
    view7f090250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    // cancle_btn has no field; it only gets a click listener.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    // share_line_tv has no field; it only gets a click listener.
    view = Utils.findRequiredView(source, R.id.share_line_tv, "method 'handleEvent'");
    view7f09024f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of running twice.
    ShareLocationTimeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time1Tv = null;
    target.time2Tv = null;
    target.time3Tv = null;
    target.shareWxTv = null;
    target.shareQQTv = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbind.
    view7f09028f.setOnClickListener(null);
    view7f09028f = null;
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
    view7f090291.setOnClickListener(null);
    view7f090291 = null;
    view7f090251.setOnClickListener(null);
    view7f090251 = null;
    view7f090250.setOnClickListener(null);
    view7f090250 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f09024f.setOnClickListener(null);
    view7f09024f = null;
  }
}
