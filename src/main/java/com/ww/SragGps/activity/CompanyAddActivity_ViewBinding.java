/*
 * Fills CompanyAddActivity's bound view fields and connects its five clickable views to moveToAdd.
 * The constructor looks up each view under the given root, casts it, assigns it to the activity,
 * and gives each clickable view a DebouncingOnClickListener that forwards the click. unbind clears
 * every field, detaches every listener and drops the target. A second unbind call therefore
 * throws, so each instance unbinds only once.
 */
package com.ww.SragGps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.ClearEditText;

/**
 * Besides the target, this holds the five clickable views, so unbind can detach their listeners
 * even though two of them have no field on the activity.
 */
public class CompanyAddActivity_ViewBinding implements Unbinder {
  private CompanyAddActivity target;

  private View tvCompanyValueView;
  private View tvDevValueView;
  private View tvCardValueView;
  private View tvScanView;
  private View tvSaveView;

  @UiThread
  public CompanyAddActivity_ViewBinding(CompanyAddActivity target) {
    // With no root given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyAddActivity_ViewBinding(final CompanyAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found or the view is not of the given type,
    // naming the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
    target.tvCompanyValue = Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
    tvCompanyValueView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one is
    // handled, so a double tap does not call moveToAdd twice.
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
    view = Utils.findRequiredView(source, R.id.tv_dev_value, "field 'tvDevValue' and method 'moveToAdd'");
    target.tvDevValue = Utils.castView(view, R.id.tv_dev_value, "field 'tvDevValue'", TextView.class);
    tvDevValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToAdd(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_value, "field 'tvCardValue' and method 'moveToAdd'");
    target.tvCardValue = Utils.castView(view, R.id.tv_card_value, "field 'tvCardValue'", TextView.class);
    tvCardValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToAdd(clickedView);
      }
    });
    target.et_dev_number = Utils.findRequiredViewAsType(source, R.id.et_dev_number, "field 'et_dev_number'", ClearEditText.class);
    target.rlCountYear = Utils.findRequiredViewAsType(source, R.id.rl_count_year, "field 'rlCountYear'", RelativeLayout.class);
    target.etYear = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'etYear'", EditText.class);
    target.ll_mouth = Utils.findRequiredViewAsType(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
    target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.ll_life = Utils.findRequiredViewAsType(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
    // The scan and save views are only kept here, because the activity declares no field for them.
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'moveToAdd'");
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveToAdd(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'moveToAdd'");
    tvSaveView = view;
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
    CompanyAddActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.mToolbar = null;
    target.tvCompanyName = null;
    target.tvCompanyValue = null;
    target.tvName = null;
    target.tvMonthCard = null;
    target.tvYearCard = null;
    target.tvLifeCard = null;
    target.tvDevValue = null;
    target.tvCardValue = null;
    target.et_dev_number = null;
    target.rlCountYear = null;
    target.etYear = null;
    target.ll_mouth = null;
    target.ll_year = null;
    target.ll_life = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous classes.
    tvCompanyValueView.setOnClickListener(null);
    tvCompanyValueView = null;
    tvDevValueView.setOnClickListener(null);
    tvDevValueView = null;
    tvCardValueView.setOnClickListener(null);
    tvCardValueView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
