/*
 * Finds the login title tab in the activity window and stores it on LoginActivity.mLoginTitleTab.
 * unbind clears that field and throws if it is called a second time.
 */
package com.ww.SragGps.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.LoginTtitleTab;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mLoginTitleTab = Utils.findRequiredViewAsType(source, R.id.login_title_tab, "field 'mLoginTitleTab'", LoginTtitleTab.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginTitleTab = null;
  }
}
