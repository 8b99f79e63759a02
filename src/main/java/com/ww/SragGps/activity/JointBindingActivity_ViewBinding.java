/*
 * Wires a JointBindingActivity to its layout. The constructors look up the toolbar, two input
 * fields, three button views and an explanation label by id, and store them on the activity's
 * fields. Each button gets a click listener that forwards to registerClick, switchClick or
 * confirmClick. The three clicked views are also kept here so that unbind can detach their
 * listeners after the activity's fields are nulled. unbind may run only once per binding.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.InputEditText;

public class JointBindingActivity_ViewBinding implements Unbinder {
  private JointBindingActivity target;

  private View registerLoginBtnView;
  private View switchBtnView;
  private View confirmBtnView;

  public JointBindingActivity_ViewBinding(JointBindingActivity target) {
    // The one-argument form binds against the window's decor view, so the ids are searched across
    // the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public JointBindingActivity_ViewBinding(final JointBindingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.userAccEt = Utils.findRequiredViewAsType(source, R.id.user_acc_et, "field 'userAccEt'", InputEditText.class);
    target.userPwdEt = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEt'", InputEditText.class);
    View view;
    // findRequiredView throws if the id is not under source. The description string names both the
    // field and the handler, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.register_and_login_btn, "field 'registerLoginBtn' and method 'registerClick'");
    target.registerLoginBtn = Utils.castView(view, R.id.register_and_login_btn, "field 'registerLoginBtn'", TextView.class);
    registerLoginBtnView = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // handled, so a quick double tap calls registerClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.registerClick();
      }
    });
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explainTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'switchClick'");
    target.switchBtn = Utils.castView(view, R.id.switch_btn, "field 'switchBtn'", TextView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    JointBindingActivity target = this.target;
    // The target is cleared on the first call, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.userAccEt = null;
    target.userPwdEt = null;
    target.registerLoginBtn = null;
    target.explainTv = null;
    target.switchBtn = null;
    target.confirmBtn = null;

    // The listeners are removed through the views kept here, because the activity's own fields
    // were already nulled above.
    registerLoginBtnView.setOnClickListener(null);
    registerLoginBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
