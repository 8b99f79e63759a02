/*
 * Reads the device's imei and its send permission from a sticky event while registering in
 * initView, then loads that device's instruction list in the cached language and lists each name.
 * The instructions list is shared by the adapter, the request callbacks and handleMultiView:
 * request refills it in place, notifies the adapter, then switches between the list and an empty
 * view. Row and toolbar clicks pass data on through sticky events posted before the next screen
 * opens.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.InstructionsBean;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.vary.MultiViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The instructions a device takes, from sticky IEvent 3 {imei, isSend}. A row opens
 * InstructionOptActivity (sticky IEvent 0 {data, imei}) when the account may send instructions
 * (isSend); the toolbar's right text opens the device's history (sticky IEvent 30 {imei}).
 */
public class InstructionsActivity extends BaseActivity {

    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    /**
     * Starts empty, so if no type 3 event was waiting, initView sends no request.
     */
    private String imei = "";
    /**
     * Defaults to false, so without the event every row click only shows the no-permission
     * message.
     */
    private boolean isSend;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<InstructionsBean.BeanListBean> instructions = new ArrayList<>();
    private MultiViewHelper multiViewHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_instructions;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The sticky type 3 event is delivered during register and sets imei and isSend.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.instructions_issued));
        manager.getRightTextView().setVisibility(View.VISIBLE);
        manager.getRightTextView().setText(getStringRes(R.string.rs10107));
        manager.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("imei", imei);
                // Posted sticky, so the event stays available to a subscriber that registers after
                // this call, as the type 3 event does here.
                EventBus.getDefault().postSticky(new IEvent(30, params));
                moveTo(QueryHistoryActivity.class);
            }
        });
        // Created before request runs, because both request callbacks end in handleMultiView,
        // which uses it.
        multiViewHelper = new MultiViewHelper(this, mRecyclerView);
        initRecyclerView();
        // imei is read after register has delivered any sticky event; if it is still empty,
        // nothing is loaded.
        if (!TextUtils.isEmpty(imei)) {
            request();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<InstructionsBean.BeanListBean>(this,
                R.layout.layout_setting_item, instructions) {
            @Override
            public void convert(ViewHolder holder, final InstructionsBean.BeanListBean data, int po) {
                holder.setText(R.id.title_tv, data.getName());
                // The divider is hidden only on the last row; with 3 instructions, rows 0 and 1
                // show it and row 2 does not.
                holder.setVisible(R.id.line, po != instructions.size() - 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Permission is checked at click time, so an account without it still sees
                        // the whole list.
                        if (!isSend) {
                            Toasting(getStringRes(R.string.instruction_no_permission));
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("data", data);
                        params.put("imei", imei);
                        EventBus.getDefault().postSticky(new IEvent(0, params));
                        moveTo(InstructionOptActivity.class);
                    }
                });
            }
        });
    }

    private void request() {
        // Falls back to "en" when no language is cached or the cached value is empty.
        String language = Acache.get().getString("language");
        RetrofitUtil.getNetSrvice().getInstructionList(imei, TextUtils.isEmpty(language) ? "en" : language)
                .compose(RxHelper.<InstructionsBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<InstructionsBean>(this) {
                    @Override
                    public void onSuccess(InstructionsBean bean) {
                        // Cleared first, so a null body or null list ends as an empty list, which
                        // then shows the empty view.
                        instructions.clear();
                        if (bean != null && bean.getBeanList() != null) {
                            instructions.addAll(bean.getBeanList());
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        handleMultiView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getInstructionList ==>" + msg);
                        // On failure the list keeps its previous content, but the empty view is
                        // still updated; on a first load this shows the no-data state.
                        handleMultiView();
                    }
                });
    }

    private void handleMultiView() {
        if (instructions.isEmpty()) {
            multiViewHelper.showNoMsg("");
        } else {
            multiViewHelper.restore();
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only type 3 changes state; sticky events of any other type are ignored.
        if (event != null && event.getType() == 3) {
            imei = event.getString("imei");
            isSend = event.getBoolean("isSend");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
