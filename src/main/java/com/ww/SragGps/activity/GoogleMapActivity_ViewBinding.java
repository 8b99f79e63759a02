/*
 * Connects GoogleMapActivity's toolbar to its layout and sends taps on six buttons (start, stop,
 * three speeds and update) to clickEvent, which sorts them by view id. Each button is kept in its
 * own field so unbind can detach its listener; unbind clears the toolbar field first and may run
 * only once per binding.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class GoogleMapActivity_ViewBinding implements Unbinder {
  private GoogleMapActivity target;

  private View startView;

  private View stopView;

  private View speed1View;

  private View speed2View;

  private View speed4View;

  private View updateView;

  @UiThread
  public GoogleMapActivity_ViewBinding(GoogleMapActivity target) {
    // Without a source view, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleMapActivity_ViewBinding(final GoogleMapActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout or the view is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // None of the buttons has a field on the activity; each is looked up only to attach its click.
    view = Utils.findRequiredView(source, R.id.start, "method 'clickEvent'");
    startView = view;
    // Debounced listeners drop a repeat tap that arrives before the previous one has finished, so
    // a double tap on start does not restart playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so clickEvent can pick the action from its id.
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "method 'clickEvent'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed1, "method 'clickEvent'");
    speed1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed2, "method 'clickEvent'");
    speed2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed4, "method 'clickEvent'");
    speed4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'clickEvent'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleMapActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Listeners are removed before each reference is dropped, so the buttons no longer call into
    // the activity after unbinding.
    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    speed1View.setOnClickListener(null);
    speed1View = null;
    speed2View.setOnClickListener(null);
    speed2View = null;
    speed4View.setOnClickListener(null);
    speed4View = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
