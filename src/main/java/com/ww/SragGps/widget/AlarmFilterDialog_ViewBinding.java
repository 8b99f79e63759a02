/*
 * Wires AlarmFilterDialog to its layout: fills mRecyclerView from filter_list_rv and sends clicks
 * on the reset and confirm buttons to handleEvent, which switches on the clicked view's id. unbind
 * undoes this and may be called only once.
 */
package com.ww.SragGps.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class AlarmFilterDialog_ViewBinding implements Unbinder {
  private AlarmFilterDialog target;

  private View resetBtnView;

  private View sureBtnView;

  public AlarmFilterDialog_ViewBinding(AlarmFilterDialog target) {
    // The one-argument form looks the views up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmFilterDialog_ViewBinding(final AlarmFilterDialog target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup fail here with a message naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'handleEvent'");
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleEvent'");
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmFilterDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
