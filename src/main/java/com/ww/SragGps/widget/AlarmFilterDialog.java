/*
 * Shows a top-anchored dialog where the user picks alarm types to filter by, and remembers the
 * choice in Acache under "alarm_filter_cache" as comma-separated ids. Construction binds the
 * views, reads the saved choice, then requests the alarm type list; only when a non-empty list
 * arrives is the two-column grid built and the saved ids checked again. The reset button unchecks
 * everything and clears the saved value; the confirm button dismisses the dialog, builds the id
 * string from the checked types, hands it to the listener and saves it. selectList holds both the
 * type list and each checked flag, and the grid, reset and saveCache all read it.
 */
package com.ww.SragGps.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.bean.AlarmTable;
import com.ww.SragGps.bean.AlarmTypeBean;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;

import java.util.ArrayList;
import java.util.List;

public class AlarmFilterDialog extends Dialog {


    /**
     * Set by ButterKnife.bind in init; it gets no adapter until the alarm types have loaded.
     */
    RecyclerView mRecyclerView;

    private OnSubmitListener onSubmitListener;
    private List<AlarmTable> selectList = new ArrayList<>();
    /**
     * Last confirmed id string, e.g. "5,22,23"; emptied by a reset.
     */
    private String filterCache="";

    public void handleEvent(View view) {

        switch (view.getId()) {
            case R.id.reset_btn:
                reset();
                // The saved choice is cleared at once, even if the dialog is later closed without
                // confirming.
                Acache.get().setCache("alarm_filter_cache","");
                break;
            case R.id.sure_btn:
                this.dismiss();
                // with no types loaded, the saved choice stays
                String typeIds = selectList.isEmpty() ? filterCache : saveCache();
                if (onSubmitListener!=null){
                    onSubmitListener.onSubmit(typeIds);
                }
                // Saved after the listener runs, so the next dialog opens with this choice.
                Acache.get().setCache("alarm_filter_cache",typeIds);
                break;
        }
    }

    public interface OnSubmitListener {
        /**
         * typeIds is a comma-separated id list; it is "" when types loaded but none is checked.
         */
        void onSubmit(String typeIds);
    }

    public AlarmFilterDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AlarmFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public AlarmFilterDialog(Context context) {
        this(context, R.style.alarm_msg_dialog_top);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_alarm_msg_filter_dialog, null);
        ButterKnife.bind(this, rootView);
        // Read before initEvent so the value is in place when initLastSelected runs after the
        // types arrive.
        filterCache = Acache.get().getString("alarm_filter_cache");
        initEvent(context);
        // Dark status bar icons are requested only from API 23, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.getWindow().setGravity(Gravity.TOP);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(rootView);
        this.setCanceledOnTouchOutside(true);
    }

    private void initEvent(Context context) {
        String url = "/rest/app/company/alarmtypes?lang=" + Acache.get().getString("language");
        RetrofitUtil.getNetSrvice().getAlarmTypes(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AlarmTypeBean>(context) {
                    @Override
                    public void onSuccess(AlarmTypeBean alarmTypeBean) {
                        if (alarmTypeBean != null) {
                            List<AlarmTypeBean.AlarmType> list = alarmTypeBean.getBeanList();
                            // A null or empty list skips initView, leaving the grid without an
                            // adapter.
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    int id = list.get(i).getAlarmTypeId();
                                    // type 47 is not offered as a filter option
                                    if (47 != id) {
                                        selectList.add(new AlarmTable(id, list.get(i).getName(), false));
                                    }
                                }
                                initView(context);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only logged; the dialog stays open with an empty grid.
                        LogUtils.e("getAlarmTypes ==>" + msg);
                    }
                });

    }

    private void initView(Context context) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,2));
        mRecyclerView.setAdapter(new CommonAdapter<AlarmTable>(context, R.layout.layout_alarm_filter_item, selectList) {
            @Override
            public void convert(ViewHolder holder, AlarmTable table, int position) {
              // checked is captured when the row is bound; the click below toggles from this
              // captured value, and notifyDataSetChanged rebinds every row so the next click sees
              // the new state. Without that rebind a second click would set the same state again.
              final boolean checked = table.isChecked();
                if (checked) {
                    holder.itemView.setActivated(true);
                } else {
                    holder.itemView.setActivated(false);
                }
                holder.setText(R.id.alarm_item_title_tv, table.getMessageTypeName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checked) {
                            holder.itemView.setActivated(false);
                            table.setChecked(false);
                        } else {
                            holder.itemView.setActivated(true);
                            table.setChecked(true);
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });

        initLastSelected();
    }

    /**
     * Each saved id is compared with every loaded type, e.g. "5,22,23" checks types 5, 22 and 23
     * where present; a non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    private void initLastSelected(){
        if (!TextUtils.isEmpty(filterCache)){
               String[] ids=  filterCache.split(",");
               for (AlarmTable table:selectList){
                   for (String id:ids){
                       if (table.getMessageTypeId()==Integer.parseInt(id)){
                           table.setChecked(true);
                       }
                   }
               }
               mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void reset() {
        if (selectList != null) {
            // Clearing filterCache too means a confirm before any types have loaded passes ""
            // instead of the old choice.
            filterCache = "";
            for (AlarmTable table : selectList) {
                table.setChecked(false);
            }
            // no adapter while the types load, or after they failed or came back empty
            if (mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Checked ids are joined in list order and the trailing comma is dropped, e.g. types 5 and 22
     * checked give "5,22,23," and then "5,22,23"; none checked gives "".
     */
    private String saveCache() {
        String result = "";
        if (selectList != null) {
            for (AlarmTable table : selectList) {
                if (table.isChecked()) {
                    // type 22 also selects type 23
                    if (table.getMessageTypeId() == 22) {
                        result = result + "22" + "," + "23" + ",";
                    } else {
                        result = result + table.getMessageTypeId() + ",";
                    }
                }
            }
            result = result.endsWith(",") ?
                    result.substring(0, result.length() - 1) : result;
        }
        return result;
    }


    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
