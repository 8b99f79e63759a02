package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

/**
 * Binds GoogleMapActivity's toolbar and six buttons. Every lookup is required, so a missing id or
 * a view of another type throws while binding.
 */
public class GoogleMapActivity_ViewBinding implements Unbinder {
  private GoogleMapActivity target;

  /**
   * Each button is kept in its own field so unbind can clear every listener.
   */
  private View view2131296875;

  private View view2131296880;

  private View view2131296864;

  private View view2131296865;

  private View view2131296866;

  private View view2131297027;

  @UiThread
  public GoogleMapActivity_ViewBinding(GoogleMapActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleMapActivity_ViewBinding(final GoogleMapActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // All six buttons route to clickEvent, which switches on the view id, so the order of binding
    // has no effect.
    view = Utils.findRequiredView(source, R.id.start, "method 'clickEvent'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Debounced, so a rapid repeat click is dropped.
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "method 'clickEvent'");
    view2131296880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed1, "method 'clickEvent'");
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed2, "method 'clickEvent'");
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed4, "method 'clickEvent'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'clickEvent'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleMapActivity target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Clearing the listeners drops the buttons' references to the activity.
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296880.setOnClickListener(null);
    view2131296880 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
  }
}
