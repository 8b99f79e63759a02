/*
 * Shows a paged list of alarms for one device or for all devices, filtered by a comma-separated
 * set of alarm type IDs. initView reads the cached login mode and filter, registers for sticky
 * events, sets up the list and the search bar, then sends the first request. request() sends imei,
 * typeIdsStr, currentPage and pageSize, and its answer either replaces or extends mAlarmInfoList,
 * which the adapter shares. The filter dialog, pull-to-refresh, load-more, a device picked from
 * the search popup and a type 31 event each reset or advance the page state before calling
 * request(). Tapping an alarm posts a sticky type 24 event describing it and opens
 * AlarmInfoActivity.
 */
package com.ww.SragGps.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.DensityUtils;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.NetUtils;
import com.welrodor.utils.common.ScreenUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.AlarmInfoActivity;
import com.ww.SragGps.adapter.AlarmMsgAdapter;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.AlarmInfo;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.SearchDeviceBean;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.vary.MultiViewHelper;
import com.ww.SragGps.widget.AlarmFilterDialog;
import com.ww.SragGps.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  class  description :报警信息模块
 */
public class AlarmMsgFragment extends BaseFragment implements AlarmFilterDialog.OnSubmitListener,
        OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {
    /**
     * These three views are assigned by AlarmMsgFragment_ViewBinding and set back to null by its
     * unbind.
     */
    LinearLayout headerLl;
    ClearEditText searchEt;
    LFRecyclerView mRecyclerView;
    private AlarmMsgAdapter alarmMsgAdapter;
    /**
     * The adapter is given this same list instance, and request() clears and fills it in place.
     */
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();//展示用的

    /**
     * Holds only search results whose type is 2, and is cleared when the search text becomes
     * empty.
     */
    private List<SearchDeviceBean> searchList = new ArrayList<>();//用来做筛选结果的bean
    /**
     * Created on the first non-empty search result and reused after that.
     */
    private PopupWindow popupWindow;
    private RecyclerView popupRv;

    private AlarmFilterDialog dialog;
    /**
     * Sent with every list request, even when empty. It is set by single-device login or by a
     * device picked from the popup, and emptied by the clear button.
     */
    private String imei = "";//用来算是给的哪个设备
    /**
     * Reset to 1 by each new query, raised by onLoadMore, and lowered again after a failed
     * load-more.
     */
    private int currentPage = 1;//当前页数
    private int pageSize = 20;//页面大小
    /**
     * Left out of the request parameters when empty.
     */
    private String typeIdsStr = "";//当前筛选类型

    private MultiViewHelper multiViewHelper;
    /**
     * Decides whether the answer to the next request replaces the list (false) or appends to it
     * (true). Every new query sets it to false and only onLoadMore sets it to true.
     */
    private boolean isLoadMore = true;
    private boolean singleDeviceLogin = false;//是否单设备登录

    /**
     * Set by a type 31 event. If it is set before initView runs its check, it replaces the cached
     * filter.
     */
    private String alarmId;
    /**
     * Passed as the second argument of the list request's ProgDiagObserver: false until the first
     * successful answer, true afterwards.
     */
    private boolean hasEntered = false;//是否已进入过


    /**
     * 选择筛选类型
     */
    public void handleFilter() {
        // A new dialog is made on each call, and its result comes back through onSubmit.
        dialog = new AlarmFilterDialog(getContext());
        //弹窗的实例
        dialog.setOnSubmitListener(this);
        dialog.show();
    }

    @Override
    public void initView() {
        setStatusBarPadding();

        // In single-device mode the header is hidden and the cached imei fixes which device every
        // request asks for.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");//单设备登录,如过单设备登录获取缓存中的id未处理的警报
        if (singleDeviceLogin) {
            imei = Acache.get().getString("device_imei");
            headerLl.setVisibility(View.GONE);
        } else {
            headerLl.setVisibility(View.VISIBLE);
        }
        // Registering delivers any pending sticky IEvent at once, so onEvent may already have set
        // alarmId before the check below. It comes after imei is set, which its request sends.
        EventBus.getDefault().register(this);
        // May be empty. It is overridden just below if a sticky event has already supplied an
        // alarm id.
        typeIdsStr = Acache.get().getString("alarm_filter_cache");//拿到选择的类型
        LogUtils.e("typeIdsStr = " + typeIdsStr);
        if (!TextUtils.isEmpty(alarmId)) {
            typeIdsStr = alarmId;
            LogUtils.e("alarmId = " + alarmId);
        }
        initSearchBar();//设置搜索界面
        multiViewHelper = new MultiViewHelper(getContext(), mRecyclerView);//初始化三个多试图的状态

        // All listeners are attached before the first request, so refresh and load-more can reach
        // request() from the start.
        mRecyclerView.setLoadMore(true);//加载更多
        mRecyclerView.setRefresh(true);//刷新
        mRecyclerView.setNoDateShow();//没数据时候是否显示无数据的底部试图
        mRecyclerView.setAutoLoadMore(true);//自动加载更多
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);//刷新和加载更多就在这
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        alarmMsgAdapter = new AlarmMsgAdapter(mAlarmInfoList);
        mRecyclerView.setAdapter(alarmMsgAdapter);
        // Loads page 1 with the current imei and filter.
        request();

    }

    /**
     * 刷新页面数据,多试图
     */
    private void handleMutiView() {
        // Runs after both success and failure, so a first load that fails shows the no-message
        // view.
        if (mAlarmInfoList == null || mAlarmInfoList.isEmpty()) {
            multiViewHelper.showNoMsg();
        } else {
            multiViewHelper.restore();
        }
    }

    /**
     * 判断是否可以加载更多
     *
     * @param list
     */
    private void handleCanLoadMore(List<AlarmInfo> list) {
        // The answer can arrive after the fragment has left its activity; this check stops it from
        // touching the list view then.
        if (!isAdded()) return;
        // With pageSize 20, a page of 20 keeps load-more on. A page of 13, or a null page, turns
        // it off.
        if (list == null) {
            //不加载更多，显示nomore
            mRecyclerView.setLoadMore(false);
        } else if (list.size() < pageSize) {
            //不加载更多，显示nomore
            mRecyclerView.setLoadMore(false);
        } else {
            mRecyclerView.setLoadMore(true);
        }
    }

    private void initSearchBar() {
        searchEt.setNeedIcon(true);//右侧查询图标
        searchEt.setActionListener(new ClearEditText.OnActionClickListener() {
            @Override
            public void onAction() {
                String key = searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    //rxjava 点击事件请求网络
                    searchRequest(key);
                } else {
                    Toasting(getStringRes(R.string.alarm_msg_search_hint));
                }
            }
        });

        // Only resets the query state and sends nothing. The next request of any kind goes out
        // with an empty imei.
        searchEt.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                imei = "";
                currentPage = 1;
                isLoadMore = false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every non-empty change sends its own search. Each answer clears and refills
                // searchList, so the answer that arrives last decides what the popup shows.
                String key = charSequence.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    searchRequest(key);
                } else {
                    searchList.clear();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        //搜索框的设置完毕
    }

    /**
     * 创建搜索框弹窗界面
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_alarm_popup, null);
        // The popup's height is half the screen width.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(getContext()) / 2);
        //settings
        popupRv = contentView.findViewById(R.id.alarm_device_rv);
        popupRv.setLayoutManager(new LinearLayoutManager(getContext()));
        popupRv.setAdapter(new CommonAdapter<SearchDeviceBean>(getContext(), R.layout.layout_alarm_filter_item, searchList) {
            @Override
            protected void convert(ViewHolder holder, final SearchDeviceBean bean, int position) {
                holder.setText(R.id.alarm_item_title_tv, bean.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a device loads page 1 again, with that entry's id sent as imei
                        // and the list replaced.
                        popupWindow.dismiss();
                        currentPage = 1;
                        isLoadMore = false;
                        imei = bean.getId();
                        request();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is not focusable, so the search field keeps the keyboard while the popup is
        // showing.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Drops the popup 13 dp below the search field.
        popupWindow.showAsDropDown(searchEt, 0, DensityUtils.dp2px(getContext(), 13));
    }

    private void searchRequest(String keyWord) {
        //搜索结果
        RetrofitUtil
                .getNetSrvice()
                .getAlarmSearch(keyWord)
                .compose(RxHelper.<List<SearchDeviceBean>>observableIO2Main(getContext()))
                .subscribe(new ProgDiagObserver<List<SearchDeviceBean>>(getContext(), false) {

                    @Override
                    public void onSuccess(List<SearchDeviceBean> data) {
                        // A null answer leaves both searchList and the popup unchanged.
                        if (data != null) {
                            // 弹窗适配器持有 searchList 的引用，需原地更新
                            searchList.clear();
                            searchList.addAll(filterSearchData(data));
                            // A non-empty result either refreshes and re-shows the existing popup
                            // or creates it. An empty filtered result dismisses the popup.
                            if (searchList != null && searchList.size() > 0) {
                                if (popupWindow != null) {
                                    popupRv.getAdapter().notifyDataSetChanged();
                                    popupWindow.showAsDropDown(searchEt, 0, DensityUtils.dp2px(getContext(), 13));
                                } else {
                                    showPopupWindow();
                                }
                            } else {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        //提示错误
                        if (getUserVisibleHint()) {
                            // Shows the server message when connected and a fixed string
                            // otherwise, and only while the fragment is visible to the user.
                            if (NetUtils.isConnected(getContext())) {
                                ToastUtils.showMessage(getContext(), msg);
                            } else {
                                ToastUtils.showMessage(getContext(), getContext().getString(R.string.rs10158));
                            }
                        }
                        LogUtils.e("getAlarmSearch ==>" + msg);
                    }
                });
    }

    /**
     * 过滤要显示的数据,获得imei和设备名字子段
     *
     * @param data
     * @return
     */
    private List<SearchDeviceBean> filterSearchData(List<SearchDeviceBean> data) {
        // Keeps, in their original order, only the entries whose getType() is 2.
        List<SearchDeviceBean> result = new ArrayList<>();
        for (SearchDeviceBean bean : data) {
            if (bean.getType() == 2) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * 请求报警列表
     */
    private void request() {
        // Built fresh from the current fields on every call.
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        if (!TextUtils.isEmpty(typeIdsStr)) {
            params.put("typeIdsStr", typeIdsStr);
        }
        params.put("needCount", "true");//这个是要求返回数据总数
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        // The language sent follows the app's own language setting.
        params.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        LogUtils.e("接口参数 ：" + new Gson().toJson(params));
        // Whether this answer replaces or appends is fixed now, as is its page, so a refresh or
        // load-more sent before it arrives does not change how it is applied.
        final boolean loadMore = isLoadMore;
        final int page = currentPage;
        //httpusing
        RetrofitUtil
                .getNetSrvice()
                .getAlarmList(params)
                .compose(RxHelper.<List<AlarmInfo>>observableIO2Main(getContext()))
                .subscribe(new ProgDiagObserver<List<AlarmInfo>>(getContext(), hasEntered) {

                    @Override
                    public void onSuccess(List<AlarmInfo> data) {
                        LogUtils.e("---pp--:" + isLoadMore + "---length:" + (data == null ? 0 : data.size()));
                        // After a refresh, page 1 clears the list and adds, say, 20 items. A
                        // load-more of page 2 appends to them, giving 40.
                        if (!loadMore) {
                            mAlarmInfoList.clear();
                        }
                        if (data != null) mAlarmInfoList.addAll(data);
                        // A null answer counts as the last page.
                        handleCanLoadMore(data);
                        alarmMsgAdapter.setList(mAlarmInfoList);
                        alarmMsgAdapter.notifyDataSetChanged();
                        LogUtils.e("---pp--:--1");
                        handleMutiView();
                        // From now on, later list requests pass true to ProgDiagObserver.
                        hasEntered = true;
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (getUserVisibleHint()) {
                            if (NetUtils.isConnected(getContext())) {
                                ToastUtils.showMessage(getContext(), msg);
                            } else {
                                ToastUtils.showMessage(getContext(), getContext().getString(R.string.rs10158));
                            }
                        }
                        LogUtils.e("getAlarmList ==>" + msg);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (loadMore && currentPage == page) currentPage--;
                        handleMutiView();
                    }
                });
    }

    /**
     * 过滤数据,本地过滤
     *
     * @param result
     * @return
     */
    private List<AlarmInfo> filter(List<AlarmInfo> result) {
        // Keeps the alarms whose type id matches any id in typeIdsStr. An empty filter returns an
        // empty list, and a part that is not a number makes parseInt throw. An alarm matching an
        // id listed twice is added twice.
        List<AlarmInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(typeIdsStr)) {
            String[] array = typeIdsStr.split(",");
            for (AlarmInfo bean : result) {
                for (String value : array) {
                    if (bean.getAlarmTypeBean().getAlarmTypeId() == Integer.parseInt(value)) {
                        list.add(bean);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onSubmit(String choice) {
        LogUtils.e("choice = " + choice);
        // An empty choice selects a fixed id list chosen by language. Any choice resets to page 1
        // with the list replaced.
        if (TextUtils.isEmpty(choice)) {
            if (LanguageUtil.isChina()) {
                typeIdsStr = "3,2,99,12,16,17,4,18,19,10,11,21,22,23,44,45,32,33,34,35,36,27,28,54,55";
            } else {
                typeIdsStr = "3,2,99,12,16,17,4,10,11,44,45,32,33,34,35,36,27,28,54,55";
            }
        } else {
            typeIdsStr = choice;
        }
        isLoadMore = false;
        currentPage = 1;
        request();
    }

    @Override
    public void onClick(int position) {
        // The position indexes the adapter's list, which is mAlarmInfoList itself.
        AlarmInfo info = alarmMsgAdapter.getList().get(position);
        if (info != null) {
            Map<String, Object> map = new HashMap<>();
            // Address and fence name are added only when they are non-empty.
            map.put("deviceAlarmId", info.getDeviceAlarmId() + "");
            map.put("devName", info.getDeviceName());
            map.put("devAlarmType", info.getAlarmTypeBean().getAlarmTypeId());
            map.put("devAlarmTime", info.getAlarmTime());
            LogUtils.e("devAddress:-----" + (info.getAddress() == null));
            if (!TextUtils.isEmpty(info.getAddress())) {
                map.put("devAddress", info.getAddress());
            }
            if (!TextUtils.isEmpty(info.getFenceName())) {
                map.put("devFenceName", info.getFenceName());
            }
            // The event is posted sticky before the activity opens, so EventBus still holds it for
            // a subscriber that registers later.
            EventBus.getDefault().postSticky(new IEvent(24, map));
            moveTo(AlarmInfoActivity.class, false);
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadMore = false;
        request();
        // The refresh indicator stops after a fixed 1 s whether or not the answer has arrived.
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
        currentPage++;
        //进行查询
        request();
        // The load-more indicator stops after a fixed 2 s whatever the answer's timing.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopLoadMore();
                }
            }
        }, 2000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_msg;
    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    /**
     * 接收报警id并刷新列表
     *
     * @param iEvent
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        // Only type 31 is handled. Other events are ignored and stay sticky.
        if (iEvent != null) {
            if (iEvent.getType() == 31) {
                // The received id becomes both alarmId and the type filter, and page 1 replaces
                // the list. Removing the sticky event stops it from being delivered again on a
                // later registration.
                typeIdsStr = alarmId = iEvent.getString("alarmId");
                isLoadMore = false;
                currentPage = 1;
                request();
                EventBus.getDefault().removeStickyEvent(iEvent);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
