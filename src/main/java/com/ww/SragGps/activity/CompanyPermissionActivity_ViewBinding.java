/*
 * Connects CompanyPermissionActivity's annotated fields to the views of its layout and routes
 * three clicks to moveToAdd. The constructor looks up every view by id, casting where a field is
 * typed, and keeps the clickable views so unbind can remove their listeners. unbind reverses the
 * work and may run only once per instance.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class CompanyPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks this binding as spent.
   */
  private CompanyPermissionActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View tvCompanyValueView;

  private View llAddView;

  private View rlStoreTreeView;

  @UiThread
  public CompanyPermissionActivity_ViewBinding(CompanyPermissionActivity target) {
    // With no source view given, lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyPermissionActivity_ViewBinding(final CompanyPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // asked type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    // tv_company_value is both a bound field and a click source, so it is found once, cast for the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
    target.tvCompanyValue = Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
    tvCompanyValueView = view;
    // Debounced listeners drop a repeat click that comes before the previous one has finished, so
    // moveToAdd is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToAdd(clickedView);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
    target.tvYearCard = Utils.findRequiredViewAsType(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
    target.tvLifeCard = Utils.findRequiredViewAsType(source, R.id.tv_life_card, "field 'tvLifeCard'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    target.ll_mouth = Utils.findRequiredViewAsType(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
    target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.ll_life = Utils.findRequiredViewAsType(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
    // ll_add and rl_store_tree have no field on the activity; they are looked up only to attach
    // the click.
    view = Utils.findRequiredView(source, R.id.ll_add, "method 'moveToAdd'");
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToAdd(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_store_tree, "method 'moveToAdd'");
    rlStoreTreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToAdd(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyPermissionActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvCompanyName = null;
    target.tvCompanyValue = null;
    target.tvName = null;
    target.tvMonthCard = null;
    target.tvYearCard = null;
    target.tvLifeCard = null;
    target.tvTotal = null;
    target.tvExpand = null;
    target.ll_mouth = null;
    target.ll_year = null;
    target.ll_life = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    tvCompanyValueView.setOnClickListener(null);
    tvCompanyValueView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
    rlStoreTreeView.setOnClickListener(null);
    rlStoreTreeView = null;
  }
}
