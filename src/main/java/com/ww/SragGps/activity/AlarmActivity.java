/*
 * Shows one device's alarm messages in a list that pages, refreshes and loads more on its own.
 * initView registers with EventBus first, so the sticky type-25 event fills deviceImei and
 * gpsDevName before the toolbar title is set and before the first request goes out. request sends
 * currentPage, pageSize and the isLoadMore flag. The success handler appends the returned page to
 * mAlarmInfoList or replaces the list with it. Tapping a row posts the alarm's details as a sticky
 * type-24 event and then opens AlarmInfoActivity.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.adapter.AlarmMsgAdapter;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.AlarmInfo;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报警信息列表页
 */
public class AlarmActivity extends BaseActivity implements
        LFRecyclerView.LFRecyclerViewScrollChange, OnItemClickListener,
        LFRecyclerView.LFRecyclerViewListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;

    private ToolBarManager toolBarManager;

    /**
     * Stays empty unless the type-25 event supplied it, in which case the request is sent with an
     * empty imei.
     */
    private String deviceImei = "";
    private String gpsDevName = "";

    /**
     * Pages are 1-based: a refresh resets the page to 1 and each load-more adds one.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Starts true, so the first response is appended to the still-empty list rather than clearing
     * it.
     */
    private boolean isLoadMore = true;

    private AlarmMsgAdapter alarmMsgAdapter;

    /**
     * The same list instance is handed to the adapter and refilled on each successful response.
     */
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_info;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(gpsDevName);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        //添加动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alarmMsgAdapter = new AlarmMsgAdapter(mAlarmInfoList, true);
        mRecyclerView.setAdapter(alarmMsgAdapter);
        // The first page is requested as soon as the list is set up, with no refresh gesture.
        request();
    }

    private void request() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("imei", deviceImei);
        // Under the China locale a longer set of alarm type ids is requested than under other
        // locales.
        if (LanguageUtil.isChina()) {
            mapParams.put("typeIdsStr", "3,2,99,12,16,17,4,18,19,10,11,21,22,23,44,45,32,33,34,35,36,27,28,54,55");
        } else {
            mapParams.put("typeIdsStr", "3,2,99,12,16,17,4,10,11,44,45,32,33,34,35,36,27,28,54,55");
        }
        mapParams.put("needCount", "true");
        //默认拿详细地址
        mapParams.put("needAddress", "1");
        mapParams.put("currentPage", currentPage + "");
        mapParams.put("pageSize", pageSize + "");
        // The language parameter uses the in-app language check rather than the isChina check used
        // for the type ids.
        mapParams.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        LogUtils.e("接口参数 ：" + new Gson().toJson(mapParams));
        RetrofitUtil.getNetSrvice().getAlarmList(mapParams)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<List<AlarmInfo>>(this) {
                    @Override
                    public void onSuccess(List<AlarmInfo> alarmInfoList) {
                        // A null result changes nothing. An empty page clears the rows only on a
                        // refresh, so an empty load-more page keeps the rows already shown.
                        if (alarmInfoList != null) {
                            if (!alarmInfoList.isEmpty()) {
                                if (!isLoadMore) {
                                    mAlarmInfoList.clear();
                                }
                                mAlarmInfoList.addAll(alarmInfoList);
                                // The adapter gets the same list it already holds, and
                                // notifyDataSetChanged redraws every row.
                                alarmMsgAdapter.setList(mAlarmInfoList);
                                alarmMsgAdapter.notifyDataSetChanged();
                            } else if (!isLoadMore) {
                                alarmMsgAdapter.clear();
                                alarmMsgAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures are only logged; the rows already shown stay as they are.
                        LogUtils.e("getAlarmList ==>" + msg);
                    }
                });
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Events of any other type are ignored, and a null event is skipped.
        if (event != null && event.getType() == 25) {
            deviceImei = event.getString("imei");
            gpsDevName = event.getString("gpsDevName");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further sticky and regular events from reaching the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    @Override
    public void onClick(int position) {
        // The position indexes the adapter's list, which is the list filled by request.
        AlarmInfo alarmInfo = alarmMsgAdapter.getList().get(position);
        if (alarmInfo != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("deviceAlarmId", alarmInfo.getDeviceAlarmId() + "");
            params.put("devName", alarmInfo.getDeviceName());
            params.put("devAlarmType", alarmInfo.getAlarmTypeBean().getAlarmTypeId());
            params.put("devAlarmTime", alarmInfo.getAlarmTime());
            // The address and fence name are added only when non-empty, so otherwise those keys
            // are absent from the event.
            if (!TextUtils.isEmpty(alarmInfo.getAddress())) {
                params.put("devAddress", alarmInfo.getAddress());
            }
            if (!TextUtils.isEmpty(alarmInfo.getFenceName())) {
                params.put("devFenceName", alarmInfo.getFenceName());
            }
            // The event is posted sticky so it stays available to a subscriber that registers
            // after the next screen opens.
            EventBus.getDefault().postSticky(
                    new IEvent(24, params));
            moveTo(AlarmInfoActivity.class, false);
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing isLoadMore makes a non-empty response replace the list
        // instead of extending it.
        currentPage = 1;
        isLoadMore = false;
        request();

        // The spinner stops after a fixed 1000 ms, not when the response arrives. The null check
        // covers the field being cleared when the bindings are unbound.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopRefresh(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // After the first load of page 1, the first load-more requests page 2 and the next
        // requests page 3.
        currentPage++;
        request();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopLoadMore();
                }
            }
        }, 1500);
    }
}
