/*
 * Binds the alarm dialog's layout to it. The radio group, the three radio buttons, the switch and
 * the name field are looked up by id and stored in the dialog's fields, and clicks on the cancel
 * and confirm buttons are routed to handleEvent. unbind clears the fields and both listeners, and
 * it can run only once.
 */
package com.ww.SragGps.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class TriggerAlarmDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call fails.
   */
  private TriggerAlarmDialog target;

  private View cancelBtnView;

  private View sureBtnView;

  public TriggerAlarmDialog_ViewBinding(TriggerAlarmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, with the
    // description naming the field.
    target.alarmTypeGroup = Utils.findRequiredViewAsType(source, R.id.alarm_type_group, "field 'alarmTypeGroup'", RadioGroup.class);
    target.alarmType1 = Utils.findRequiredViewAsType(source, R.id.alarm_type_1, "field 'alarmType1'", RadioButton.class);
    target.alarmType2 = Utils.findRequiredViewAsType(source, R.id.alarm_type_2, "field 'alarmType2'", RadioButton.class);
    target.alarmType3 = Utils.findRequiredViewAsType(source, R.id.alarm_type_3, "field 'alarmType3'", RadioButton.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchButton'", SwitchButton.class);
    target.fenceNameEt = Utils.findRequiredViewAsType(source, R.id.fence_name_et, "field 'fenceNameEt'", EditText.class);
    // The two buttons have no dialog field. Their references are kept only so unbind can remove
    // the debouncing click listeners.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
    cancelBtnView = view;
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
    TriggerAlarmDialog target = this.target;
    // Guards against a double unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmTypeGroup = null;
    target.alarmType1 = null;
    target.alarmType2 = null;
    target.alarmType3 = null;
    target.switchButton = null;
    target.fenceNameEt = null;

    // Removing the listeners stops the buttons from holding on to the dialog.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
