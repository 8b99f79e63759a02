/*
 * Feeds a RecyclerView with AlarmInfo rows, each inflated from layout_alarm_info into an
 * AlarmHolder. onBindViewHolder maps the alarm type id to a title string and icon. It shows the
 * fence-name row only for types 16 and 17 and prints the alarm time. It then fills loactionTv with
 * either the address or the device name, depending on the single-device flag. setList swaps the
 * backing list and clear empties it in place. Neither notifies the RecyclerView, so the caller
 * must call a notify method afterwards.
 */
package com.ww.SragGps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ww.SragGps.R;
import com.ww.SragGps.bean.AlarmInfo;
import com.ww.SragGps.utils.TimeUtils;

import java.util.List;

public class AlarmMsgAdapter extends RecyclerView.Adapter<AlarmMsgAdapter.AlarmHolder> {
    /**
     * Rows are read straight from this list. getItemCount calls size() on it, so it must not be
     * null while the RecyclerView is attached.
     */
    private List<AlarmInfo> list;
    /**
     * Taken from the parent in onCreateViewHolder and used for resources during binding.
     * RecyclerView always creates a holder before binding one, so it is set by then.
     */
    private Context context;
    private boolean isSingleDev=false;//单个设备位置信息不需展示设备名
    public AlarmMsgAdapter(List<AlarmInfo> list) {
        this.list = list;
    }
    /**
     * isSingle decides how the last text line of every row is filled. The one-argument constructor
     * leaves it false.
     */
    public AlarmMsgAdapter(List<AlarmInfo> list,boolean isSingle) {
        this.list = list;
        isSingleDev=isSingle;
    }
    /**
     * The new list is used from the next bind or count onward. It must be non-null for
     * getItemCount.
     */
    public void setList(List<AlarmInfo> list) {
        this.list = list;
    }

    public List<AlarmInfo> getList() {
        return list;
    }

    /**
     * Clears the same list object the caller passed in, so the caller's list empties too. A null
     * list is skipped.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alarm_info, parent, false);
        return new AlarmHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmHolder viewHolder, int position) {
        // Each AlarmInfo needs a non-null alarm type bean, since its id is read without a check.
        int alarmType = list.get(position).getAlarmTypeBean().getAlarmTypeId();
        list.get(position).getAlarmTypeBean().getName();
        long alarmTime = list.get(position).getAlarmTime();
        String devName = list.get(position).getDeviceName();
        String fenceName = list.get(position).getFenceName();
        // A recycled holder may still show the last row's fence line or title. Both are reset here
        // before the switch. For example, a holder that last showed type 17 and is reused for type
        // 99 gets its fence line hidden again. The icon needs no reset because every branch,
        // default included, sets one.
        viewHolder.fenceNameLL.setVisibility(View.INVISIBLE);
        viewHolder.titleTv.setText("");
        // Several types share an output: 22 and 23 share one label and icon, 16 and 17 share the
        // fence icon, and 18 and 19 share the region icon. An id not listed here, such as 5, falls
        // to default, which keeps the empty title and sets the generic alarm_icon.
        switch (alarmType) {
            case 99:// SOS
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_99));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_sos);
                break;
            case 10:// 光感
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_10));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_light_sensation);
                break;
            case 11:// 断电
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_11));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_outage);
                break;
            case 12:// 超速
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_12));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_speed);
                break;
            case 54:// 车门开
                viewHolder.titleTv.setText(context.getResources().getString(R.string.door_open_alarm));
                viewHolder.iconIv.setImageResource(R.drawable.door_open_alarm);
                break;
            case 55:// 车门关
                viewHolder.titleTv.setText(context.getResources().getString(R.string.door_close_alarm));
                viewHolder.iconIv.setImageResource(R.drawable.door_close_alarm);
                break;
            // Ids 44 and 45 use the alarm_type_100 and alarm_type_101 strings, so the string
            // number does not match the type id. The same holds for 27 to 29 and 32 to 36 further
            // down.
            case 44:// ACC开
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_100));

                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_acc_on);
                break;
            case 45:// ACC关
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_101));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_acc_off);
                break;
            case 3: // 震动
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_3));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_vibrate);
                break;
            case 1: // 拆除
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_1));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_remove);
                break;
            case 2: // 低电
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_2));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_low_power);
                break;
            case 4: // 位移
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_4));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_displace);
                break;
            case 17:
                // The fence line is made visible only in cases 16 and 17. The name gets a ": "
                // prefix, and an empty or null name leaves just ": ".
                viewHolder.fenceNameLL.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_17));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_fence);

                viewHolder.fenceNameTv.setText(": " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
                break;
            case 16:
                viewHolder.fenceNameLL.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_16));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_fence);
                viewHolder.fenceNameTv.setText(": " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
                break;
            case 19:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_19));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_region);
                break;
            case 18:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_18));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_region);
                break;
            case 21:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_21));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_erya);
                break;
            case 22:
            case 23:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.czd_alarm));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_resident);
                break;
            case 27:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_107));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_offline_timeout);
                break;
            case 28:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_108));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_park_timeout);
                break;
            case 29:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_109));
                viewHolder.iconIv.setImageResource(R.drawable.alarm_icon);
                break;
            case 32:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_102));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_turnover);
                break;
            case 33:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_103));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_hit);
                break;
            case 34:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_104));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_speed_up);
                break;
            case 35:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_105));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_slow_down);
                break;
            case 36:
                viewHolder.titleTv.setText(context.getResources().getString(R.string.alarm_type_106));
                viewHolder.iconIv.setImageResource(R.drawable.ic_alarm_turn_around);
                break;
            default:
                viewHolder.iconIv.setImageResource(R.drawable.alarm_icon);
                break;
        }
        // The same time line is set for every type, including unknown ones.
        viewHolder.timeTv.setText(TimeUtils.getSimpleTime(alarmTime));
        // isSingleDev is fixed for the adapter's life, so all rows take the same branch. In the
        // other branch contentKeyTv is never written and keeps its text from the layout.
        if (isSingleDev) {
            viewHolder.contentKeyTv.setText(context.getResources().getString(R.string.rs10022)+"：");

            viewHolder.loactionTv.setText(list.get(position).getAddress());
        } else {
            // A null or empty device name still shows the full-width colon alone, so text from a
            // recycled row is overwritten.
            if (!TextUtils.isEmpty(devName)) {
                viewHolder.loactionTv.setText("：" + devName);
            } else {
                viewHolder.loactionTv.setText("：");
            }
        }

    }


    @Override
    public int getItemCount() {
        // Throws if the list was set to null.
        return list.size();
    }

    /**
     * Its fields are filled by AlarmMsgAdapter$AlarmHolder_ViewBinding through the
     * ButterKnife.bind call in the constructor.
     */
    class AlarmHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView titleTv;
        TextView timeTv;
        TextView loactionTv;
        TextView contentKeyTv;
        LinearLayout fenceNameLL;
        TextView fenceNameTv;

        public AlarmHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
