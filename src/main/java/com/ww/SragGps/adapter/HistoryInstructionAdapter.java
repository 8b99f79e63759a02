/*
 * Shows sent instructions in a RecyclerView, one layout_history_item row per InstructionBean.
 * onBindViewHolder copies the bean's name, IMEI, send time, sender, request and response into the
 * row and turns the numeric status into a label. Missing response fields become empty text, so
 * recycled rows never keep old values. Like the alarm adapter, setList and clear do not notify the
 * RecyclerView.
 */
package com.ww.SragGps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ww.SragGps.R;
import com.ww.SragGps.bean.HistoryInstructions.InstructionBean;
import com.ww.SragGps.utils.TimeUtils;

import java.util.List;

public class HistoryInstructionAdapter extends RecyclerView.Adapter<HistoryInstructionAdapter.HistoryHolder> {
    private List<InstructionBean> list;
    /**
     * Set in onCreateViewHolder and read by getStatusLabel, which therefore runs only after a
     * holder exists.
     */
    private Context context;

    public HistoryInstructionAdapter(List<InstructionBean> list) {
        this.list = list;
    }

    public void setList(List<InstructionBean> list) {
        this.list = list;
    }

    public List<InstructionBean> getList() {
        return list;
    }

    /**
     * Empties the caller's own list object in place. A null list is skipped.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_history_item, viewGroup, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder historyHolder, int position) {
        InstructionBean item = list.get(position);
        historyHolder.nameTv.setText(item.getInstructionName());
        historyHolder.imeiTv.setText(item.getImei());
        historyHolder.timeTv.setText(TimeUtils.getSimpleTime(item.getSendTime()));
        historyHolder.sendTv.setText(item.getSenderRiskAccount());
        historyHolder.statusTv.setText(getStatusLabel(item.getStatus()));
        historyHolder.styleTv.setText(item.getRequest());
        // A null or empty response shows as empty text, overwriting whatever a recycled row held.
        historyHolder.responseMsgTv.setText(TextUtils.isEmpty(item.getResponse()) ? "" : item.getResponse());
        // A response time of 0 or less means no reply. For example, 0 gives "" instead of a
        // formatted time.
        historyHolder.responseTimeTv.setText(item.getResponseTime() > 0 ? TimeUtils.getSimpleTime(item.getResponseTime()) : "");
    }

    /**
     * Maps 0 to rs10120, 1 to rs10121 and -1 to rs10122. Any other status, such as 2, keeps the
     * rs10120 value set first, so it looks the same as status 0.
     */
    private String getStatusLabel(int status) {
        String state = context.getString(R.string.rs10120);
        switch (status) {
            case 0:
                state = context.getString(R.string.rs10120);
                break;
            case 1:
                state = context.getString(R.string.rs10121);
                break;
            case -1:
                state = context.getString(R.string.rs10122);
                break;
        }
        return state;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView imeiTv;
        TextView timeTv;
        TextView sendTv;
        TextView statusTv;
        TextView styleTv;
        TextView responseMsgTv;
        TextView responseTimeTv;

        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
