/*
 * Lists the alarm types offered by the server, each with a switch, and saves which ones the user
 * wants. requestTypeList fills mCommonList on start. The adapter draws each entry and, on a switch
 * click, flips that entry's flag and calls saveAlarmTypes. saveAlarmTypes sends the IDs of all
 * enabled types. The switch is toggled only when the server answers with code 0; otherwise the
 * entry's flag is set back from the switch.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.AlarmTypeBean;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReceiveAlarmTypeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.common_rv)
    RecyclerView mCommonRv;
    /**
     * Shared by the adapter and saveAlarmTypes. The needAlarm flags here are what gets sent, so
     * they must agree with the switches after each save attempt.
     */
    private List<AlarmTypeBean.AlarmType> mCommonList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_alarm_type;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.alarm_setting_alarm_type));
        initRecyclerView();
        requestTypeList();
    }

    private void requestTypeList(){
        String curLang = Acache.get().getString("language");
        // The cached language is sent as the lang query parameter of this relative path.
        String url = "/rest/app/company/alarmtypes?lang="+curLang;
        RetrofitUtil.getNetSrvice().getAlarmTypes(url)
                .compose(RxHelper.<AlarmTypeBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmTypeBean>(this){
                    @Override
                    public void onSuccess(AlarmTypeBean bean) {
                        if (bean != null){
                            List<AlarmTypeBean.AlarmType> list = bean.getBeanList();
                            if (list != null && !list.isEmpty()){
                                // Appends to the list the adapter already holds and redraws; a
                                // missing or empty list leaves the screen unchanged.
                                mCommonList.addAll(list);
                                mCommonRv.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmTypes ==>"+msg);
                        Toasting(msg);
                    }
                });
    }

    /**
     * Collects as strings, in list order, the IDs of the types whose needAlarm is set. With types
     * 3 (on), 5 (off) and 7 (on), the result is ["3", "7"].
     */
    private List<String> getTangetList(List<AlarmTypeBean.AlarmType> list){
        List<String> listStr = new ArrayList<>();
        for (AlarmTypeBean.AlarmType alarmType : list){
            if (alarmType.isNeedAlarm()){
                listStr.add(""+alarmType.getAlarmTypeId());
            }
        }
        return listStr;
    }

    /**
     * 去重
     */
    private List<String> removeDuplicate(List<String> listFolder) {
        // Goes through a HashSet, so duplicates are dropped and the input order is not kept; for
        // ["2","2","4"] the result holds "2" and "4" once each.
        List<String> newList = new ArrayList<>();
        Set<String> set = new HashSet<String>(listFolder);
        newList.clear();
        newList.addAll(set);
        return newList;
    }

    private void saveAlarmTypes(int position, SwitchButton switchButton){
        List<String> list = getTangetList(mCommonList);
        // With nothing enabled, one empty string is added, so the body is [""] rather than an
        // empty array.
        if (list.isEmpty())list.add("");
        String json = new Gson().toJson(list);
        // The whole selection is sent as a JSON array each time, not only the type that changed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);


        RetrofitUtil.getNetSrvice().saveAlarmTypes(body)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this, false){
                    @Override
                    public void onSuccess(MessageResult bean) {
                        if (bean != null){
                            MessageResult.ResultBean resultBean = bean.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0){
                                // The view changes only here, after the server accepts; the model
                                // was already flipped in the click listener.
                                switchButton.toggle();
                            }else {
                                // Otherwise the row's model goes back to the switch, which still
                                // shows the old state, and the server's message is shown when
                                // there is one.
                                mCommonList.get(position).setNeedAlarm(switchButton.isChecked());
                                if (resultBean != null) {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request also resets the flag from the switch, which was not
                        // toggled.
                        mCommonList.get(position).setNeedAlarm(switchButton.isChecked());
                        LogUtils.e("saveAlarmSetting ==>"+msg);
                    }
                });

    }

    private void initRecyclerView() {
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new CommonAdapter<AlarmTypeBean.AlarmType>(this, R.layout.layout_alarm_setting_item, mCommonList) {

            @Override
            public void convert(ViewHolder holder, final AlarmTypeBean.AlarmType data, final int position) {
                int id = data.getAlarmTypeId();
                // Rows are not recycled, so a row's view is not reused for another type and keeps
                // its own switch state.
                holder.setIsRecyclable(false);
                holder.setText(R.id.title_tv, data.getName());
                holder.setTextColorRes(R.id.title_tv, R.color.black);
                holder.setVisible(R.id.switchBtn, true);
                // The divider is hidden on the last row only.
                if (position == mCommonList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                }
                holder.setVisible(R.id.right_icon, false);
                SwitchButton switchButton = holder.getView(R.id.switchBtn);
                // setChecked is called only for enabled types; a disabled type's row keeps the
                // switch as it came from the layout.
                if (data.isNeedAlarm()){
                    switchButton.setChecked(data.isNeedAlarm());
                }

                switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton view, boolean isChecked) {
                        // The model is set to the opposite of isChecked before the request, so
                        // getTangetList sends the new choice. If the switch reports checked, the
                        // type is stored as off and the saved list leaves out its ID.
                        mCommonList.get(position).setNeedAlarm(!isChecked);
                        saveAlarmTypes(position, view);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(final ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
    }
}
