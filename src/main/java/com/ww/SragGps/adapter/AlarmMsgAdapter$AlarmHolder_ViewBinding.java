/*
 * Looks up the seven views of one alarm row inside the given item view and stores them in
 * AlarmHolder's fields, which AlarmMsgAdapter.onBindViewHolder then writes to. Each lookup
 * requires its id to exist with the stated view type. If an id is dropped from layout_alarm_info
 * or its type is changed, creating the holder fails. unbind nulls every field.
 */
package com.ww.SragGps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class AlarmMsgAdapter$AlarmHolder_ViewBinding implements Unbinder {
  private AlarmMsgAdapter.AlarmHolder target;

  /**
   * Called when AlarmHolder's constructor runs ButterKnife.bind(this, itemView). source is the
   * freshly inflated row.
   */
  public AlarmMsgAdapter$AlarmHolder_ViewBinding(AlarmMsgAdapter.AlarmHolder target, View source) {
    this.target = target;

    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction_tv, "field 'loactionTv'", TextView.class);
    target.contentKeyTv = Utils.findRequiredViewAsType(source, R.id.content_key_tv, "field 'contentKeyTv'", TextView.class);
    target.fenceNameLL = Utils.findRequiredViewAsType(source, R.id.fence_name_ll, "field 'fenceNameLL'", LinearLayout.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fence_name_tv, "field 'fenceNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmMsgAdapter.AlarmHolder target = this.target;
    // The target is cleared just below, so a second unbind on the same binding throws here instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.loactionTv = null;
    target.contentKeyTv = null;
    target.fenceNameLL = null;
    target.fenceNameTv = null;
  }
}
