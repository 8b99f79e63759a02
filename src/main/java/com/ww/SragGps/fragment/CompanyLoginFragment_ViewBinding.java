/*
 * Connects CompanyLoginFragment to its layout. Required views are looked up by id and cast into
 * the fragment's fields. Clicks on the login button, the privacy text and the QR icon go to login,
 * movePrivacyProtocol and qrcodeLogin through debouncing listeners. unbind nulls the fields,
 * detaches the three listeners, and throws if called a second time.
 */
package com.ww.SragGps.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.InputEditText;

public class CompanyLoginFragment_ViewBinding implements Unbinder {
  private CompanyLoginFragment target;

  private View loginBtnView;

  private View privacyProtocolTvView;

  private View qrcodeView;

  public CompanyLoginFragment_ViewBinding(final CompanyLoginFragment target, View source) {
    this.target = target;

    View view;
    target.userAccEditText = Utils.findRequiredViewAsType(source, R.id.user_acc_et, "field 'userAccEditText'", InputEditText.class);
    target.userPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEditText'", InputEditText.class);
    // One lookup gives both the click target and, once castView confirms it is a TextView, the
    // loginBtn field.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login();
      }
    });
    target.ll_ys_item = Utils.findRequiredViewAsType(source, R.id.ll_ys_item, "field 'll_ys_item'", LinearLayout.class);
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.privacy_protocol_tv, "method 'movePrivacyProtocol'");
    privacyProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.movePrivacyProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode, "method 'qrcodeLogin'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on because qrcodeLogin takes a View parameter.
        target.qrcodeLogin(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyLoginFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.userAccEditText = null;
    target.userPwdEditText = null;
    target.loginBtn = null;
    target.ll_ys_item = null;
    target.agreeCheckBox = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    privacyProtocolTvView.setOnClickListener(null);
    privacyProtocolTvView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
