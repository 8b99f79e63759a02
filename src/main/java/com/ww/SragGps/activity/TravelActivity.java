/*
 * Builds a list screen with a white status bar, a toolbar showing a back icon and a title, and a
 * vertical RecyclerView of TravelBean rows. mToolbar and mRecyclerView are filled by
 * TravelActivity_ViewBinding. That binding must therefore have run before initView, or both fields
 * are still null.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.TravelBean;
import com.ww.SragGps.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.List;

public class TravelActivity extends BaseActivity {
    /**
     * Assigned from R.id.recyclerView and R.id.toolbar by TravelActivity_ViewBinding, and set back
     * to null by its unbind.
     */
    RecyclerView mRecyclerView;
    Toolbar mToolbar;
    private List<TravelBean> mTravelBeanList = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle("行程统计");

        initRecyclerView();
    }

    private void initRecyclerView() {
        //sample data
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        // A LinearLayoutManager stacks the rows in a single vertical column.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each entry of mTravelBeanList becomes one row inflated from layout_travel_item. The four
        // beans added above give four rows.
        mRecyclerView.setAdapter(new CommonAdapter<TravelBean>(this, R.layout.layout_travel_item, mTravelBeanList) {
            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }

            @Override
            public void convert(ViewHolder holder, TravelBean travelBean, int position) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel;
    }
}
