/*
 * Pages through a device's instruction history in a pull-to-refresh list. The device IMEI arrives
 * through a sticky EventBus event of type 30, which is delivered when initView registers the
 * activity, so the first request can already use it. Refresh and load-more set currentPage and
 * isLoadMore before calling request. Its callback then replaces or extends instructionBeanList and
 * switches between the list and an empty view.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.adapter.HistoryInstructionAdapter;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.HistoryInstructions;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.vary.MultiViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QueryHistoryActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewScrollChange, LFRecyclerView.LFRecyclerViewListener, OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;
    /**
     * Stays empty until an event of type 30 supplies it; while it is empty, initView sends no
     * request.
     */
    private String imei = "";

    private int pageSize = 10; //每页10条数据
    private int currentPage = 1; //当前页，默认第一页
    /**
     * False means the next successful page replaces the list; true means it is appended.
     */
    private boolean isLoadMore = false; //用于下拉刷新和上拉加载更多的友好用户体验
    private List<HistoryInstructions.InstructionBean> instructionBeanList = new ArrayList<>();
    private HistoryInstructionAdapter adapter;
    private MultiViewHelper multiViewHelper;


    @Override
    public int getLayoutId() {
        return R.layout.activity_query_history;
    }

    @Override
    public void initView() {
        // Registering first lets a pending sticky event set imei before the check below runs.
        EventBus.getDefault().register(this);

        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10107));


        multiViewHelper = new MultiViewHelper(this, mRecyclerView);
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HistoryInstructionAdapter(instructionBeanList);
        mRecyclerView.setAdapter(adapter);

        if (!TextUtils.isEmpty(imei)){
            request();
        }
    }

    /**
     * Asks for the page given by currentPage and pageSize, both sent as strings. The cached
     * "language" value goes in as lang, with "en" used when none is stored.
     */
    private void request(){
        String curLang = Acache.get().getString("language");
        Map<String, String> postParams = new HashMap<>();
        postParams.put("needCount", "true");
        postParams.put("imei", imei);
        postParams.put("lang", TextUtils.isEmpty(curLang)?"en":curLang);
        postParams.put("pageSize", pageSize+"");
        postParams.put("currentPage", currentPage+"");
        RetrofitUtil.getNetSrvice().getInstructionHistory(postParams)
                .compose(RxHelper.<HistoryInstructions>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<HistoryInstructions>(this){
                    @Override
                    public void onSuccess(HistoryInstructions instructionBean) {
                            if (instructionBean != null){
                                List<HistoryInstructions.InstructionBean> list = instructionBean.getData();
                                if (list != null){
                                    // On refresh the old entries are cleared so that page 1
                                    // replaces them instead of being appended after them.
                                    if(!isLoadMore){
                                        instructionBeanList.clear();
                                    }
                                    instructionBeanList.addAll(list);
                                    adapter.setList(instructionBeanList);
                                    adapter.notifyDataSetChanged();
                                } else if (isLoadMore) {
                                    // No page came: the next load more asks for the same page again.
                                    currentPage--;
                                }
                                handleMutiView();
                            }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getInstructionHistory ==>"+msg);
                        // Undoes the increment from onLoadMore, so a later load more retries the
                        // page that failed.
                        if (isLoadMore) {
                            currentPage--;
                        }
                        handleMutiView();
                    }
                });
    }

    /**
     * Shows the list when it holds at least one entry and the empty view otherwise. A failed
     * refresh never clears the list, so earlier entries stay visible.
     */
    private void handleMutiView(){
        if (instructionBeanList != null && !instructionBeanList.isEmpty()){
            multiViewHelper.restore();
        }else {
            multiViewHelper.showNoMsg("");
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        if (iEvent != null){
            // Only events of type 30 carry the IMEI; others are ignored.
            if (iEvent.getType() == 30){
                imei = iEvent.getString("imei");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    @Override
    public void onRefresh() {
        // Going back to page 1 and clearing isLoadMore makes the response replace the whole list.
        currentPage = 1;
        isLoadMore = false;//下拉刷新的时候，状态恢复
        request();
        // The refresh indicator stops after one second whether or not the response has arrived.
        mRecyclerView.postDelayed(new Runnable() {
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
        // Pages are 1-based, so the first load more after a refresh asks for page 2.
        currentPage++;
        request();
        // The load-more footer stops after two seconds, independent of the request.
        mRecyclerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mRecyclerView!=null) {
                    mRecyclerView.stopLoadMore();
                }
            }
        }, 2000);
    }

    @Override
    public void onClick(int i) {

    }

    @Override
    public void onLongClick(int i) {

    }
}
