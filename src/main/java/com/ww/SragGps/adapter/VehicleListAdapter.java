/*
 * Binds a list of string maps, one per device, to RecyclerView rows inflated from
 * vehicle_list_item. onCreateViewHolder inflates a row and VehicleStatusView caches its views,
 * then onBindViewHolder reads the map at that position to fill the title, IMEI and status text and
 * to pick a status icon. The list from the constructor or setData is held by reference and read
 * again on every bind.
 */
package com.ww.SragGps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.SragGps.R;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.VehicleIconUtils;

import java.util.List;
import java.util.Map;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleStatusView> {
    private List<Map<String, String>> deviceList;
    private Context context;

    public VehicleListAdapter(Context context, List<Map<String, String>> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    /**
     * Only swaps the list reference; rows already shown keep their content until the caller
     * triggers one of the adapter's notify methods.
     */
    public void setData(List<Map<String, String>> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public VehicleStatusView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_list_item, parent, false);
        return new VehicleStatusView(view);
    }

    @Override
    public void onBindViewHolder(VehicleStatusView holder, int position) {
        Map<String, String> map = deviceList.get(position);
        // Missing keys fall back to "-" for the name and "--" for the IMEI, so every bind sets
        // text and a recycled row shows nothing stale.
        if (map.containsKey("name")) {
            holder.tv_vehicle_des_title.setText(map.get("name"));
        } else {
            holder.tv_vehicle_des_title.setText("-");
        }
        if (map.containsKey("imei")) {
            holder.tv_vehicle_des_content.setText(map.get("imei"));
        } else {
            holder.tv_vehicle_des_content.setText("--");
        }

        StringBuffer buffer = new StringBuffer();
        // An "isNeedPay" of 1 replaces the whole status line with the overdue text, and any other
        // number or a missing key shows the status label instead. A non-numeric value makes
        // parseInt throw.
        if (map.containsKey("isNeedPay") && Integer.parseInt(map.get("isNeedPay")) == 1) {
            buffer.append(CommonUtils.getString(context, R.string.overdue_bill));
        } else {
            if (map.containsKey("statusLabel")) {
                buffer.append(map.get("statusLabel"));
            }
            buffer.append(" ");
            // The time label is appended only when the text holds neither the moving nor the
            // not-enabled string. For example, label "Parked" with time label "3h" gives "Parked
            // 3h", while a moving label gives just the label and a space.
            if (buffer.toString().indexOf(CommonUtils.getString(context, R.string.vehicle_moving)) == -1
                    && buffer.toString().indexOf(CommonUtils.getString(context, R.string.vehicle_not_enable)) == -1) {
                if (map.containsKey("statusTimeLabel")) {
                    buffer.append(map.get("statusTimeLabel"));
                } else {
                    buffer.append(" ");
                }
            }
        }
        holder.tv_vehicle_des_status.setText(buffer.toString());
        // iconType stays 0 when the key is absent or blank. "status" must be present and numeric,
        // or parseInt throws before the icon is set.
        int iconType = 0;
        if (deviceList.get(position).containsKey("iconType")) {
            if (!"".equals(deviceList.get(position).get("iconType"))) {
                iconType = Integer.parseInt(deviceList.get(position).get("iconType"));
            }
        }
        int resid = VehicleIconUtils.getResIdForVehicleList(Integer.parseInt(deviceList.get(position).get("status")), iconType);
        holder.iv_vehicle_status.setImageResource(resid);
    }

    /**
     * Looks up the row's views once at creation, so binding never repeats findViewById.
     */
    class VehicleStatusView extends RecyclerView.ViewHolder {
        ImageView iv_vehicle_status;
        TextView tv_vehicle_des_title;
        TextView tv_vehicle_des_content;
        TextView tv_vehicle_status_qianfei;
        TextView tv_vehicle_des_status;

        public VehicleStatusView(View itemView) {
            super(itemView);
            iv_vehicle_status = itemView.findViewById(R.id.iv_vehicle_status);
            tv_vehicle_des_title = itemView.findViewById(R.id.tv_vehicle_des_title);
            tv_vehicle_des_content = itemView.findViewById(R.id.tv_vehicle_des_content);
            tv_vehicle_status_qianfei = itemView.findViewById(R.id.tv_vehicle_status_qianfei);
            tv_vehicle_des_status = itemView.findViewById(R.id.tv_vehicle_des_status);

        }
    }
}
