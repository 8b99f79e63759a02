/*
 * Finds the fragment's views in the inflated layout, assigns them to its fields, and routes clicks
 * on the recall, check-fence and save views to handleEvent. The three clickable views are kept so
 * unbind can detach their listeners and clear every field it set. Unbind may run only once per
 * binding.
 */
package com.ww.SragGps.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ww.SragGps.R;

public class ElectricFenceFragment_ViewBinding implements Unbinder {
  private ElectricFenceFragment target;

  private View recallView;

  private View checkFenceBtnView;

  private View saveBtnView;

  @UiThread
  public ElectricFenceFragment_ViewBinding(final ElectricFenceFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    target.circleTopLl = Utils.findRequiredViewAsType(source, R.id.circle_top_ll, "field 'circleTopLl'", LinearLayout.class);
    target.polygonTv = Utils.findRequiredViewAsType(source, R.id.polygon_tv, "field 'polygonTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recall_iv, "field 'recallIv' and method 'handleEvent'");
    target.recallIv = Utils.castView(view, R.id.recall_iv, "field 'recallIv'", ImageView.class);
    recallView = view;
    // A debouncing listener ignores a rapid second click, so one tap gives one handleEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_fence_btn, "method 'handleEvent'");
    checkFenceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'handleEvent'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricFenceFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mapView = null;
    target.mSeekBar = null;
    target.radiusTv = null;
    target.circleTopLl = null;
    target.polygonTv = null;
    target.recallIv = null;

    // Removing the listeners drops their references to the fragment, which the anonymous listeners
    // hold through target.
    recallView.setOnClickListener(null);
    recallView = null;
    checkFenceBtnView.setOnClickListener(null);
    checkFenceBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
