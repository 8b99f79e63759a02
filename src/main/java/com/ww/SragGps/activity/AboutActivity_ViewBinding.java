/*
 * Butter Knife binding that looks up the about screen's views under a root view and assigns them
 * to the activity's fields. It routes taps on the announcement text to moveToPrivacyProtocol
 * through a debouncing listener. The constructor must run after the layout is inflated, because
 * required lookups fail when a view is missing. unbind undoes both the fields and the listener,
 * and it may run only once.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View announceView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'versionTv'", TextView.class);
    // A single lookup serves both the announceTv field and the click handler, so both refer to the
    // same view instance.
    view = Utils.findRequiredView(source, R.id.announce_tv, "field 'announceTv' and method 'moveToPrivacyProtocol'");
    target.announceTv = Utils.castView(view, R.id.announce_tv, "field 'announceTv'", TextView.class);
    announceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToPrivacyProtocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.versionTv = null;
    target.announceTv = null;

    announceView.setOnClickListener(null);
    announceView = null;
  }
}
