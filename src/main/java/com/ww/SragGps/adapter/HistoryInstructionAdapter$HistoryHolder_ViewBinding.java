/*
 * Looks up the eight text views of one instruction-history row inside the given item view and
 * stores them in HistoryHolder. HistoryInstructionAdapter.onBindViewHolder fills them afterwards.
 * Each id must exist as a TextView or the lookup fails and the holder cannot be built. unbind
 * nulls all eight fields and the target.
 */
package com.ww.SragGps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.SragGps.R;

public class HistoryInstructionAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private HistoryInstructionAdapter.HistoryHolder target;

  public HistoryInstructionAdapter$HistoryHolder_ViewBinding(HistoryInstructionAdapter.HistoryHolder target,
      View source) {
    this.target = target;

    // Ids and fields pair up as name, imei, time, send, status, style, response_msg and
    // response_time. The binding adapter writes the instruction name, IMEI, send time, sender,
    // status label, request, response text and response time into them.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.imeiTv = Utils.findRequiredViewAsType(source, R.id.imei, "field 'imeiTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTv'", TextView.class);
    target.styleTv = Utils.findRequiredViewAsType(source, R.id.style, "field 'styleTv'", TextView.class);
    target.responseMsgTv = Utils.findRequiredViewAsType(source, R.id.response_msg, "field 'responseMsgTv'", TextView.class);
    target.responseTimeTv = Utils.findRequiredViewAsType(source, R.id.response_time, "field 'responseTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryInstructionAdapter.HistoryHolder target = this.target;
    // The target is set to null just below, so a second unbind lands here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.imeiTv = null;
    target.timeTv = null;
    target.sendTv = null;
    target.statusTv = null;
    target.styleTv = null;
    target.responseMsgTv = null;
    target.responseTimeTv = null;
  }
}
