/*
 * Shows a paged, filterable list of devices for one account and opens a detail screen when a row
 * is tapped. Presenter results come in through the callbacks built in createView, pass through
 * setListFragmentData and processDeviceList, and reach the adapter via setListView or
 * setAdapterData. There are two modes. In paged mode each tab change asks the presenter for page 1
 * with new online and leaveDays filters. In search or IMEI-login mode the whole list is held
 * locally and split into status sublists, and the tabs switch between them without a request. The
 * flags isSearch, isImeiLogin and isLoadMore, together with currentPage, steer every branch, so
 * they must be set before the data they describe comes back.
 */
package com.ww.SragGps.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.DeviceDetailActivity;
import com.ww.SragGps.adapter.VehicleListAdapter;
import com.ww.SragGps.bean.DevListCount;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.presenter.VehicleListChildPresenter;
import com.ww.SragGps.utils.ConvertUtils;
import com.ww.SragGps.viewlayer.VehicelListChildView;
import com.ww.SragGps.widget.ImgCenterEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * findViewById, getPresenter, getStringRes, moveTo, mAccountId and isImeiLogin are used here but
 * not declared in this class, so they are inherited.
 */
public class VehicleListChildFragment extends VehicleListBaseFragment<VehicelListChildView, VehicleListChildPresenter> {

    /**
     * Sent with each paged request; a page with at least this many rows is taken to mean more may
     * follow, in handleCanLoadMore.
     */
    public static final int PAGE_SIZE = 20;

    RadioButton tb_all; // 全部 tab
    RadioButton tb_online; // 在线tab
    RadioButton tb_offline; // 离线tab
    public LinearLayout ll_offline; // 离线状态tab
    public ImgCenterEditText et_search_content; // 搜索输入框
    /**
     * Created once in setListView and null until the first list arrives, which the list paths
     * check before use.
     */
    public VehicleListAdapter mAdapter; //   设备列表适配器
    public LFRecyclerView mRecyclerView; // 设备列表

    /**
     * In paged mode this accumulates the loaded pages; in search and IMEI-login mode it holds the
     * whole latest result.
     */
    private List<Map<String, String>> mDeviceList = new ArrayList<>(); //已加载的设备列表
    /**
     * This and the sublists below are filled only by setFilterDeviceList, so they hold data only
     * after a search or IMEI-login result.
     */
    private List<Map<String, String>> mDeviceOnLineList = new ArrayList<>(); //已加载的设备数在线列表
    private List<Map<String, String>> mDeviceOffLine1List = new ArrayList<>(); //已加载的设备离线1天内列表
    /**
     * A device offline one day or less is in both the one-day and seven-day lists; the seven-day
     * and over-seven lists never overlap.
     */
    private List<Map<String, String>> mDeviceOffLine7List = new ArrayList<>(); //已加载的设备离线7天内列表
    private List<Map<String, String>> mDeviceOffLine7MList = new ArrayList<>(); //已加载的设备离线7天以上列表
    private List<Map<String, String>> mDeviceOffLineAllList = new ArrayList<>(); //已加载的设备离线列表

    private RadioGroup rg_status_tab; // 在线离线tab
    private RadioGroup rg_status_offline_tab; // 离线状态tab
    /**
     * Points at one of the lists above rather than a copy, so refilling that list also changes
     * what this shows and what item clicks read.
     */
    private List<Map<String, String>> mDeviceShownList = null; //界面上显示的设备列表

    /**
     * Status filter sent to the presenter: -1 on the All tab, 120 on Online, 10 on any Offline
     * sub-tab; kept so refresh, load-more and a cleared search reuse the current tab.
     */
    private int online = -1;
    /**
     * Offline-age filter sent along with online: 0 outside the offline tab, otherwise -1, 1, 7 or
     * 8 depending on the offline sub-tab.
     */
    private int leaveDays = 0;

    /**
     * Carries trimmed search text from the text watcher; the debounce means only the last edit
     * before a 300 ms pause triggers a request.
     */
    private PublishSubject<String> mPublisSubject = PublishSubject.create();
    /**
     * Starts at 1 and is reset to 1 by every new query; only onLoadMore increments it.
     */
    private int currentPage = 1; //当前第几页
    /**
     * True while a next-page request is pending; it makes processDeviceList append instead of
     * replace and blocks a second onLoadMore until the page is shown.
     */
    private boolean isLoadMore = false;
    /**
     * True while the search box has text or a search answer is shown; switches list handling to
     * the local, unpaged mode.
     */
    private boolean isSearch = false;

    /**
     * Fetched in initData; setGetData skips its request while this is still null.
     */
    private VehicleListChildPresenter presenter;

    @Override
    public void initView() {
        setStatusTab();
        setSearchListener();
        initWidget();
    }

    private void initWidget() {
        tb_all = (RadioButton)findViewById(R.id.rb_vehicle_tab_all);
        tb_online = (RadioButton)findViewById(R.id.rb_vehicle_tab_online);
        tb_offline = (RadioButton)findViewById(R.id.rb_vehicle_status_offline);
    }

    @Override
    public VehicleListChildPresenter createPresenter() {
        return new VehicleListChildPresenter(getContext());
    }

    @Override
    public VehicelListChildView createView() {
        return new VehicelListChildView() {
            @Override
            public void onVehicleList(List<Map<String,String>> data) {
                // A null result becomes an empty list, so the list still refreshes and load-more
                // is turned off.
                if(data != null){
                    setListFragmentData(data);
                }else {
                    setListFragmentData(new ArrayList<Map<String, String>>());
                }

            }

            @Override
            public void onListCount(DevListCount devListCount) {
                setTabCount(devListCount);
            }

            @Override
            public void onSearchList(List<Map<String,String>> searchList) {
                // Set before the data is handled, so handleCanLoadMore turns paging off and
                // processDeviceList takes the local search path.
                isSearch = true;
                setListFragmentData(searchList);
            }
        };
    }

    @Override
    public void initData() {
        presenter = getPresenter();
    }

    /**
     * Switches account: stores the id, resets paging and search, then either requests page 1 and
     * the counts, or, if the box has text, clears it. Clearing fires the text watcher with empty
     * text, which publishes to the subject, and the debounced handler then requests the list for
     * the new mAccountId. Before the views exist it only stores the id.
     */
    public void setGetData(int accountId) {
        mAccountId = accountId;
        isSearch = false;
        currentPage = 1;
        if (et_search_content == null){
            return;
        }
        if(isImeiLogin||TextUtils.isEmpty(et_search_content.getText().toString())){
            if(presenter != null){
                presenter.getVehicleList(PAGE_SIZE,currentPage,accountId,online,leaveDays);
                presenter.getListCount(accountId);
            }
        }else {
            et_search_content.setText("");
        }
    }

    /**
     * Takes a complete list given directly for an IMEI login; the flag makes processDeviceList
     * filter locally, and setListView turns refresh and load-more off when it first builds the
     * list.
     */
    public void setData(List<Map<String,String>> data) {
        LogUtils.e("imei登录 setData");
        isImeiLogin = true;
        isSearch = false;
        processDeviceList(data);
    }

    /**
     * Paging state is decided from the raw page before processDeviceList adds labels and shows it.
     */
    public void setListFragmentData(List<Map<String,String>> data) {
        handleCanLoadMore(data);

        processDeviceList(data);
    }

    /**
     * 判断是否还能加载更多
     * @param data
     */
    public void handleCanLoadMore(List<Map<String,String>> data) {
        // A search result arrives whole, so pull-to-refresh and load-more are both turned off.
        if(isAdded()&&isSearch&&mRecyclerView!=null){
            mRecyclerView.setLoadMore(false);
            mRecyclerView.setRefresh(false);
            return;
        }
        if(isAdded()&&mRecyclerView!=null){
            // A full page may mean more rows follow; a short page, e.g. 13 of 20, marks the end.
            // isAdded keeps an answer that arrives after detaching from touching the view.
            if(data !=null&&data.size()>=PAGE_SIZE){
                LogUtils.e("loadMore:"+true);
                mRecyclerView.setLoadMore(true);
            }else {
                LogUtils.e("loadMore:"+false);
                mRecyclerView.setLoadMore(false);
            }
        }
    }

    /**
     * 设置搜索框监听器
     */
    private void setSearchListener() {
        et_search_content = (ImgCenterEditText) findViewById(R.id.et_search_content);
        ImageButton ib_clear = (ImageButton) findViewById(R.id.ib_clear);
        // With the stored device-login flag the search box is hidden, though the listeners below
        // are still attached.
        boolean isDeviceLogin = Acache.get().getBoolean("is_device_login");
        if(isDeviceLogin) {
            findViewById(R.id.rl_search_container).setVisibility(View.GONE);
        }
        // The work runs in doOnNext. debounce emits on a background scheduler, so observeOn moves
        // the presenter calls to the main thread. Empty text reloads the current tab's page and
        // counts; other text runs a search with false as the last argument, where the keyboard
        // action sends true.
        mPublisSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override public void accept(String input) throws Exception {
                        if(!TextUtils.isEmpty(input)){
                            presenter.getSearchList(input,mAccountId,false);
                        }else {
                            presenter.getVehicleList(PAGE_SIZE,currentPage,mAccountId,online,leaveDays);
                            presenter.getListCount(mAccountId);
                        }
                    }
                }).subscribe();
                // Search, Done and Next run the query at once without waiting for the debounce;
                // returning true consumes the action, and other actions fall through to default
                // handling.
                et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        LogUtils.e("按键搜索"+actionId);
                        if (actionId == EditorInfo.IME_ACTION_SEARCH ||actionId==EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                            //update results
                            if (et_search_content.getText().toString().trim().length() > 0) {
                                String searchKey = et_search_content.getText().toString().trim();
                                currentPage = 1;
                                isSearch = true;
                                presenter.getSearchList(searchKey,mAccountId,true);
                                ib_clear.setVisibility(View.VISIBLE);
                            }else {
                                currentPage = 1;
                                isSearch = false;
                                presenter.getVehicleList(PAGE_SIZE,currentPage,mAccountId,online,leaveDays);
                                presenter.getListCount(mAccountId);
                                ib_clear.setVisibility(View.GONE);
                            }
                            // The keyboard is hidden after either branch.
                            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                //隐藏软键盘
                                imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                            }
                            return true;
                        }
                        return false;
                    }
                });

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The flags are set on every keystroke, before the debounced request, so a tab
                // click in between already uses local mode.
                String content = charSequence.toString().trim();
                LogUtils.e("输入改变:"+content);
                if (content.length() != 0) {
                    currentPage = 1;
                    isSearch = true;
                    ib_clear.setVisibility(View.VISIBLE);
                }else {
                    currentPage = 1;
                    isSearch = false;
                    ib_clear.setVisibility(View.GONE);
                }

                // For example, three letters typed within 300 ms send one request, for the final
                // text.
                mPublisSubject.onNext(content);
            }

            @Override public void afterTextChanged(Editable editable) {
                LogUtils.e("改变完成");
            }
        });
        // setText("") fires the watcher, which publishes empty text and so reloads the paged list;
        // the flags below match what the watcher already set.
        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("清空");
                et_search_content.setText("");
                currentPage = 1;
                isSearch = false;
                ib_clear.setVisibility(View.GONE);
                et_search_content.clearFocus();
            }
        });
    }


    /**
     * 设置顶部状态tab
     */
    private void  setStatusTab() {
        LinearLayout statusTab = (LinearLayout) findViewById(R.id.vehicle_status_tab);
        rg_status_tab = statusTab.findViewById(R.id.rg_vehicle_tab);
        // Both groups are checked before their listeners are attached, so these initial checks
        // send no request and the offline sub-tab starts on All.
        rg_status_tab.check(R.id.rb_vehicle_tab_all);

        ll_offline = (LinearLayout) findViewById(R.id.vehicle_status_offline_tab);
        rg_status_offline_tab = ll_offline.findViewById(R.id.rg_vehicle_offline_tab);

        rg_status_offline_tab.check(R.id.rb_vehicle_offline_all);



        rg_status_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                //根据选择显示不同设备
                LogUtils.e("全部 在线 离线");
                LogUtils.e("isSearch:"+isSearch);
                LogUtils.e("isImeiLogin:"+isImeiLogin);
                setCheckedData(id);

            }
        });


        // A sub-tab change sets the offline filters directly, without going through the main-tab
        // handler.
        rg_status_offline_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // 子tab 事件
                LogUtils.e("子tab 改变事件");
                setOfflineCheckedData(id);

            }
        });
    }

    /**
     * Used in local mode to swap the shown list; before setListView has built the adapter it does
     * nothing and leaves mDeviceShownList unchanged.
     */
    private void setAdapterData(List<Map<String,String>> data) {
        if(mAdapter == null){
            //首次加载
           return;
        }

        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        mDeviceShownList = data;
    }

    /**
     * 过滤出多个设备列表
     * @param data
     */
    private void setFilterDeviceList(List<Map<String,String>> data) {
        // Every list is rebuilt from scratch, so they always describe only the latest full result.
        mDeviceList.clear();
        mDeviceOnLineList.clear();
        mDeviceOffLineAllList.clear();
        mDeviceOffLine1List.clear();
        mDeviceOffLine7List.clear();
        mDeviceOffLine7MList.clear();
        mDeviceList.addAll(data);
        for(Map<String,String> device : data){
            // status must be present and numeric for parseInt. Status 1 or 0 goes to the online
            // list, 10 or 30 to the offline lists, and any other value stays only in the full
            // list.
            int status = Integer.parseInt(device.get("status"));
            if(status == 1 ||status == 0 ){
                //在线状态
                mDeviceOnLineList.add(device);
            }else if(status == 10 ||status == 30){
                //离线
                if(!device.containsKey("statusTime")){
                    continue;
                }
                long statusTime = Long.parseLong(device.get("statusTime"));
                // Age in whole days from ConvertUtils; e.g. 0 or 1 day lands in both the one-day
                // and seven-day lists, 5 days only in seven-day, 9 days only in over-seven.
                int days = ConvertUtils.getPeriodTime(statusTime,"days");
                //1天内
                if(days <= 1){
                    mDeviceOffLine1List.add(device);
                }
                //7天内
                if(days <= 7){
                    mDeviceOffLine7List.add(device);
                }else {
                    //7天以上
                    mDeviceOffLine7MList.add(device);
                }
                //全部
                mDeviceOffLineAllList.add(device);
            }
        }

    }

    /**
     * 设置选中tab后的数据
     * @param id
     */
    private void setCheckedData(int id) {
        // In local mode a tab only swaps which held list is shown; in paged mode it resets to page
        // 1 and asks the presenter, and the answer replaces the list.
        switch (id){
            case R.id.rb_vehicle_status_offline:
                //离线
                LogUtils.e("tab选择离线");
                // Both branches pass the current sub-tab id, so opening the offline panel restores
                // the last chosen sub-tab; -1 from an unchecked group reaches the default case.
                if(isSearch || isImeiLogin){
                    setOfflineCheckedData(rg_status_offline_tab.getCheckedRadioButtonId()); //-1: nothing check
                }else {
                    LogUtils.e("button Id:"+rg_status_offline_tab.getCheckedRadioButtonId());
                    setOfflineCheckedData(rg_status_offline_tab.getCheckedRadioButtonId());
                }
                ll_offline.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_vehicle_tab_all:
                //全部
                LogUtils.e("tab选择全部");
                online = -1;
                leaveDays = 0;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceList);
                }else {
                    currentPage = 1;
                    isLoadMore = false;
                    getPresenter().getVehicleList(PAGE_SIZE,currentPage,mAccountId,-1,0);
                }
                ll_offline.setVisibility(View.GONE);
                break;
            case R.id.rb_vehicle_tab_online:
                //在线
                LogUtils.e("tab选择在线");
                online = 120;
                leaveDays = 0;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceOnLineList);
                }else {
                    currentPage = 1;
                    isLoadMore = false;
                    presenter.getVehicleList(PAGE_SIZE,1,mAccountId,120,0);
                }
                ll_offline.setVisibility(View.GONE);
                break;
            // Any other id, including -1 when the group is cleared, is handled like All.
            default:
                LogUtils.e("tab选择全部 default");
                online = -1;
                leaveDays = 0;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceList);
                }else {
                    currentPage = 1;
                    isLoadMore = false;
                    getPresenter().getVehicleList(PAGE_SIZE,currentPage,mAccountId,-1,0);
                }
                ll_offline.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置离线子tab选中后的数据
     * @param id
     */
    private void setOfflineCheckedData(int id) {
        // Each case sets online to 10 and its own leaveDays, then shows the matching local sublist
        // or requests page 1. For example, the seven-day sub-tab sends leaveDays 7, or locally
        // shows devices offline 7 days or less.
        switch (id){
            case R.id.rb_vehicle_offline_all:
                LogUtils.e("离线tab  全部");
                online = 10;
                leaveDays = -1;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceOffLineAllList);
                }else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1,mAccountId,10,-1);
                }
                break;
            case R.id.rb_vehicle_offline_more_week:
                LogUtils.e("离线tab  7天以上");
                online = 10;
                leaveDays = 8;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceOffLine7MList);
                }else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1,mAccountId,10,8);
                }
                break;
            case R.id.rb_vehicle_offline_one_day:
                LogUtils.e("离线tab  1天内");
                online = 10;
                leaveDays = 1;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceOffLine1List);
                }else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1,mAccountId,10,1);
                }
                break;
            case R.id.rb_vehicle_offline_seven_day:
                LogUtils.e("离线tab  7天内");
                online = 10;
                leaveDays = 7;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceOffLine7List);
                }else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1,mAccountId,10,7);
                }
                break;
            // Same handling as the offline All case.
            default:
                online = 10;
                leaveDays = -1;
                if(isSearch || isImeiLogin){
                    setAdapterData(mDeviceOffLineAllList);
                }else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1,mAccountId,10,-1);
                }
                break;
        }
    }

    private void processDeviceList(List<Map<String,String>> deviceList) {
        // Each device first gets a readable age label; the method then takes one of three paths:
        // search, IMEI login or paged.
        for(Map<String, String > item : deviceList){
            setStatusTime(item);
        }
        // Search path: rebuild the sublists, set counts from them, pick the list for the checked
        // tabs and show it directly rather than through setListView.
        if(isSearch){
            setFilterDeviceList(deviceList);
            setTabCountForSearch();
            setShownDevList();
            // A search answer can come before the first page has built the list.
            if (mAdapter == null) setListView();
            mAdapter.setData(mDeviceShownList);
            mAdapter.notifyDataSetChanged();
            return;
        }else if (isImeiLogin){
            setFilterDeviceList(deviceList);
            setTabCountForSearch();
            setShownDevList();
            setListView();
            setAdapterData(mDeviceShownList);
            return;
        }
        // Paged path: a load-more answer is appended and any other answer replaces the held pages;
        // e.g. pages of 20 and then 7 give 27 rows.
        if(isLoadMore){
            mDeviceList.addAll(deviceList);
        }else {
            mDeviceList.clear();
            mDeviceList.addAll(deviceList);
        }
        // The adapter shows mDeviceList, and mDeviceShownList follows it for item clicks.
        mDeviceShownList = mDeviceList;
        // isLoadMore is still set here, so setListView can tell whether to stop load-more or
        // refresh.
        setListView();
    }

    private void setTabCountForSearch() {
        // Counts come from the local lists; e.g. 25 held devices with 18 online show 25 on All and
        // 18 on Online.
        tb_all.setText((getStringRes(R.string.vehicle_all) + "(" + mDeviceList.size() + ")"));
        tb_online.setText(getStringRes(R.string.vehicle_online)
                + "(" + mDeviceOnLineList.size()  + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline)
                + "(" + mDeviceOffLineAllList.size() + ")");
    }

    private void setTabCount(DevListCount data) {
        // In paged mode the counts are the presenter's totals, not the number of rows loaded so
        // far.
        tb_all.setText((getStringRes(R.string.vehicle_all)+"("+data.getTotal()+")"));
        tb_online.setText(getStringRes(R.string.vehicle_online) + "("+data.getOnlineTotal()+ ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "("+data.getOfflineTotal()+ ")");
    }


    /**
     * 设置单台statusTime
     * @param device
     */
    private void setStatusTime(Map<String,String> device) {
        // Devices without statusTime get no label.
        if(!device.containsKey("statusTime")){
            return;
        }
        String statusTime = device.get("statusTime");
        // The label uses the largest unit that fits: under a day it drops to hours, and under an
        // hour to minutes. For example, 0 days and 3 hours gives 3 with the hour text, and 12 days
        // gives 12 with the day text.
        int days = ConvertUtils.getPeriodTime(Long.parseLong(statusTime),"days");
        if(days <= 60){
            //小于2月
            if(days == 0 ){
                int hours = ConvertUtils.getPeriodTime(Long.parseLong(statusTime),"hours");
                if(hours < 1 ){
                    int minutes = ConvertUtils.getPeriodTime(Long.parseLong(statusTime),"minutes");
                    device.put("statusTimeLabel",minutes + getStringRes(R.string.minute));
                }else {
                    device.put("statusTimeLabel",hours + getStringRes(R.string.hour));
                }

            }else {
                device.put("statusTimeLabel",days + getStringRes(R.string.day));
            }
        }else {
            device.put("statusTimeLabel",days + getStringRes(R.string.day));
        }
    }

    private void setListView() {
        // The first call builds the list view and adapter; later calls end the pending refresh or
        // load-more and show mDeviceList.
        if (mAdapter == null) {
            mRecyclerView = (LFRecyclerView)findViewById(R.id.myrecycleview);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setRefresh(true);
            mRecyclerView.setNoDateShow();
            mRecyclerView.setAutoLoadMore(true);

            // One object handles item clicks, refresh, load-more and scroll events.
            VehicleDetail vehicleDetail = new VehicleDetail();
            mRecyclerView.setOnItemClickListener(vehicleDetail);
            mRecyclerView.setLFRecyclerViewListener(vehicleDetail);
            mRecyclerView.setScrollChangeListener(vehicleDetail);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts with mDeviceList, so the first list shown is the full list
            // whichever tab is checked.
            mAdapter = new VehicleListAdapter(getContext(), mDeviceList);

            mRecyclerView.setAdapter(mAdapter);
            // With IMEI login or search results the whole list is given at once, so refresh and
            // load-more are turned off.
            if(isImeiLogin || isSearch){
                LogUtils.e("imei 禁止登录 没有下拉刷新  上拉加载更多");
                mRecyclerView.setRefresh(false);
                mRecyclerView.setLoadMore(false);
            }

        } else {

            // isLoadMore is cleared only after the new page is shown, which lets onLoadMore fire
            // again.
            if (isLoadMore) {
                mRecyclerView.stopLoadMore();
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            } else {
                mRecyclerView.stopRefresh(true);
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置当前显示列表
     */
    private void setShownDevList() {
        // Picks the held list for the checked main tab, and the offline tab defers to its sub-tab;
        // an id that matches no case leaves mDeviceShownList as it was.
        switch (rg_status_tab.getCheckedRadioButtonId()){
            case R.id.rb_vehicle_tab_all:
                mDeviceShownList =mDeviceList;
                break;
            case R.id.rb_vehicle_tab_online:
                mDeviceShownList = mDeviceOnLineList;
                break;
            case R.id.rb_vehicle_status_offline:
                setOfflineShownDevList();
                break;
        }
    }

    /**
     * 设置离线设备列表
     */
    private void setOfflineShownDevList() {
        switch (rg_status_offline_tab.getCheckedRadioButtonId()){
            case R.id.rb_vehicle_offline_all:
                mDeviceShownList =mDeviceOffLineAllList;
                break;
            case R.id.rb_vehicle_offline_more_week:
                mDeviceShownList =mDeviceOffLine7MList;
                break;
            case R.id.rb_vehicle_offline_seven_day:
                mDeviceShownList = mDeviceOffLine7List;
                break;
            case R.id.rb_vehicle_offline_one_day:
                mDeviceShownList = mDeviceOffLine1List;
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_list_child_fragment;
    }

    /**
     * Refresh and load-more reuse the online and leaveDays filters of the current tab.
     */
    class VehicleDetail implements OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {

        @Override
        public void onRecyclerViewScrollChange(View view, int dx, int dy) {

        }


        @Override
        public void onRefresh() {
            // Refresh always starts over at page 1 and reloads the counts as well.
            isLoadMore = false;
            currentPage = 1;
            presenter.getVehicleList(PAGE_SIZE,currentPage,mAccountId,online,leaveDays);
            presenter.getListCount(mAccountId);

            // The refresh spinner is stopped after one second whether or not the answer has
            // arrived.
            mRecyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    if(mRecyclerView != null){
                        mRecyclerView.stopRefresh(true);
                    }

                }
            }, 1000);

        }

        @Override
        public void onLoadMore() {
            // Repeat calls are ignored while a page is pending; e.g. from page 2 the next
            // load-more asks for page 3, and the answer is appended.
            if(isLoadMore){
                return;
            }
            isLoadMore = true;
            currentPage++;
            presenter.getVehicleList(PAGE_SIZE,currentPage,mAccountId,online,leaveDays);
            mRecyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    if(mRecyclerView != null){
                        mRecyclerView.stopLoadMore();
                    }

                }
            }, 1000);
        }

        @Override
        public void onClick(int position) {

            Map<String, String> device;
            // The position is taken from the list the adapter shows: the filtered list while
            // searching or on an IMEI login, and the full list otherwise.
            if (isSearch || isImeiLogin) {
                device = mDeviceShownList.get(position);
            } else {
                device = mDeviceList.get(position);
            }

            // A device with isNeedPay equal to 1 only shows a notice, and one with status 20 does
            // nothing.
            if (device.containsKey("isNeedPay")&&Integer.parseInt(device.get("isNeedPay")) == 1) {
                ToastUtils.show(getContext(), getStringRes(R.string.overdue_dev_tips));
            } else {
                if (Integer.parseInt(device.get("status")) == 20) {
                    return;
                }else {
                    // Only a device whose lat is present and not "0" opens the detail screen. A
                    // reduced copy of its fields is posted as a sticky event, so the detail
                    // activity can still receive it after it starts.
                    if(device.containsKey("lat")&&!device.get("lat").equals("0")){
                        Map<String, String> simpleDevice = new HashMap<>();
                        simpleDevice.put("imei",device.get("imei"));
                        simpleDevice.put("name",device.get("name"));
                        simpleDevice.put("status",device.get("status"));
                        simpleDevice.put("statusTime",device.get("statusTime"));
                        simpleDevice.put("heartTime",device.get("heartTime"));
                        simpleDevice.put("gpsTime",device.get("gpsTime"));
                        simpleDevice.put("lat",device.get("lat"));
                        simpleDevice.put("lng",device.get("lng"));
                        simpleDevice.put("iconType",device.get("iconType"));

                        EventBus.getDefault().postSticky(new IEvent(1, simpleDevice));
                        moveTo(DeviceDetailActivity.class, false);
                    }
                }
            }


        }

        @Override
        public void onLongClick(int position) {
        }
    }
}
