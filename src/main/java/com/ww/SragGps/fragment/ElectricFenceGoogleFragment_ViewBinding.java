/*
 * Connects ElectricFenceGoogleFragment to its layout. It finds the six views the fragment reads,
 * stores them in its fields and routes clicks on the recall, check-fence and save views to
 * handleEvent. unbind reverses this, so the fragment holds no views once they are gone.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class ElectricFenceGoogleFragment_ViewBinding implements Unbinder {
  private ElectricFenceGoogleFragment target;

  private View recallIvView;
  private View checkFenceBtnView;
  private View saveBtnView;

  public ElectricFenceGoogleFragment_ViewBinding(final ElectricFenceGoogleFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // names the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    target.circleTopLl = Utils.findRequiredViewAsType(source, R.id.circle_top_ll, "field 'circleTopLl'", LinearLayout.class);
    target.polygonTv = Utils.findRequiredViewAsType(source, R.id.polygon_tv, "field 'polygonTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recall_iv, "field 'recallIv' and method 'handleEvent'");
    target.recallIv = Utils.castView(view, R.id.recall_iv, "field 'recallIv'", ImageView.class);
    recallIvView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap reaches handleEvent once.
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
  public void unbind() {
    ElectricFenceGoogleFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSeekBar = null;
    target.radiusTv = null;
    target.circleTopLl = null;
    target.polygonTv = null;
    target.recallIv = null;

    // Clearing the listeners stops the views from referencing the fragment through the click
    // callbacks.
    recallIvView.setOnClickListener(null);
    recallIvView = null;
    checkFenceBtnView.setOnClickListener(null);
    checkFenceBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
