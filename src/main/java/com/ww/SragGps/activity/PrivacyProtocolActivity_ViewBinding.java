/*
 * Connects PrivacyProtocolActivity's toolbar and WebView fields to the views of its layout, and
 * clears them again on unbind.
 */
package com.ww.SragGps.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class PrivacyProtocolActivity_ViewBinding implements Unbinder {
  private PrivacyProtocolActivity target;

  @UiThread
  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent from the layout or the view is not of the requested
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWv_xy = Utils.findRequiredViewAsType(source, R.id.wv_xy, "field 'mWv_xy'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyProtocolActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWv_xy = null;
  }
}
