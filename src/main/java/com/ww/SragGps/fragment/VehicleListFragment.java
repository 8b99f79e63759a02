/*
 * Shows the account's vehicles on two pager pages: a list at position 0 and a map at position 1.
 * The user switches pages with two radio tabs or by swiping. Requests go through
 * VehicleListPresenter, and its results come back through the VehicleListView built in createView.
 * They are then handed to the page fragments that ListViewAdapter keeps in fragmentList. A
 * single-device login loads one device and gives it to both pages; an account login fetches only
 * the current page's data each time the pager settles, and can switch to a sub-account picked in
 * the area dialog. The cached flags chg_map and map_switch, with EnvUtil.isDomestic(), decide when
 * the map page is rebuilt and which map fragment type it must be.
 */
package com.ww.SragGps.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.presenter.VehicleListPresenter;
import com.ww.SragGps.through.EnvUtil;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.VehicleListFragmentFactory;
import com.ww.SragGps.viewlayer.VehicleListView;
import com.ww.SragGps.widget.VehicleAreaDialog;
import com.ww.SragGps.widget.VehicleListViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VehicleListFragment extends VehicleListBaseFragment<VehicleListView, VehicleListPresenter> {

    private TextView tv_title;
    private TextView tv_filter;
    private VehicleListViewPager vp_vehicle_view;

    /**
     * Created in setToolBar and reused for every filter click, so the store list set into it once
     * is shown again on later clicks.
     */
    private VehicleAreaDialog dialog;
    private boolean filterFlag = true;      //子账号列表只允许请求一次,之后直接显示dialog
    private ListViewAdapter listViewAdapter;
    private RadioButton rb_list_view;
    private RadioButton rb_map_view;

    @Override
    public void initView() {
        // setToolBar must run first, because it finds tv_filter and creates dialog, and
        // setOnListener dereferences both; vp_vehicle_view must also be set before setOnListener
        // adds its page listener.
        setToolBar();
        vp_vehicle_view = (VehicleListViewPager) findViewById(R.id.vp_vehicle_view);
        listViewAdapter = new ListViewAdapter(getChildFragmentManager());
        vp_vehicle_view.setAdapter(listViewAdapter);
        // Page 0 is the list page, matching the list tab that setOnListener checks.
        vp_vehicle_view.setCurrentItem(0);
        setOnListener();
    }

    @Override
    public VehicleListPresenter createPresenter() {
        return new VehicleListPresenter(getContext());
    }

    @Override
    public VehicleListView createView() {
        return new VehicleListView() {
            @Override
            public void onImeiLoginData(List<Map<String, String>> data) {
                setFragmentData(data);
            }

            @Override
            public void onAccountInfo(AccountInfoBean bean) {
                // Fills the toolbar title after initData's getAccountInfo request.
                tv_title.setText(bean.getUserName());
            }

            @Override
            public void onStoresData(AccountStoresBean bean) {
                // The dialog opens even when bean is null; it then shows whatever list was set
                // into it before, if any.
                dialog.show();
                if (bean != null){
                    dialog.setListView(bean);
                }
            }

            @Override
            public void onMapListData(List<Map<String, String>> data) {
                // The data is dropped unless the map page is still current when it arrives (see
                // setMapFragmentData).
                setMapFragmentData(data);
            }

        };
    }

    @Override
    public void onStart() {
        // The chg_map flag is removed as soon as it is seen, so the pages are rebuilt only once
        // per change. The map page then asks for fresh data, because a rebuilt map page starts
        // empty.
        if (Acache.get().getBoolean("chg_map")) {
            Acache.get().remove("chg_map");
            if (listViewAdapter != null) {
                listViewAdapter.notifyDataSetChanged();
                // Only the map page refetches here; a rebuilt list page is not asked for data in
                // this method.
                int currentItem = vp_vehicle_view.getCurrentItem();
                if (currentItem == 1) {
                    if (isImeiLogin) {  // 单个设备登录
                        getPresenter().getImeiLoginData(loginImei);
                    } else {  // 主账号登陆
                        getPresenter().getMapListData(mAccountId);
                    }
                }

            }
        }
        super.onStart();
    }

    @Override
    public void initData() {
        if (isImeiLogin) {   // 单个设备登录
            tv_filter.setVisibility(View.GONE);
            // This path reads the IMEI from the cache key device_imei, while onStart and
            // getDataByCurrentPage use loginImei.
            String deviceImei = Acache.get().getString("device_imei");
            getPresenter().getImeiLoginData(deviceImei);
        } else {   // 主账号登陆
            getPresenter().getAccountInfo(mAccountId);   // 获取当前登录名
            // Map data is not requested here; the map page gets it when the pager settles on it
            // and getDataByCurrentPage runs.
            int currentItem = vp_vehicle_view.getCurrentItem();
            if (currentItem == 0) {
                setListFragmentGetData();
            }
        }
    }

    private void setOnListener() {

        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores are requested only on the first click that has a presenter and a non-zero
                // mAccountId, and the reply opens the dialog in onStoresData. Every later click,
                // or one without a presenter or account, just shows the dialog.
                if (filterFlag && getPresenter() != null && mAccountId != 0) {
                    getPresenter().getStoresData(mAccountId);   // 点击获取子账号信息
                    // Cleared as soon as the request is sent, not when it answers, so later clicks
                    // never repeat the request even if it failed.
                    filterFlag = false;
                } else {
                    dialog.show();
                }
            }
        });

        // dialog 确定点击事件
        dialog.setOnConfirmStoreListener(new VehicleAreaDialog.ConfirmStoreListener() {
            @Override
            public void confirmSubSotre(int accountId, String accountName) {
                // The title changes and the current page reloads for the picked account; the
                // cached stores list is not reloaded.
                tv_title.setText(accountName);
                mAccountId = accountId;
                getDataByCurrentPage();

            }
        });

        final RadioGroup rg_vehicle_list_view = (RadioGroup) findViewById(R.id.rg_vehicle_list_view);
        // Checked before the listener is attached, so this call triggers no page change or
        // underline update.
        rg_vehicle_list_view.check(R.id.rb_list_view);
        rg_vehicle_list_view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tap moves the pager here, and a swipe reaches here through check in
                // onPageSelected. RadioGroup.check ignores an id that is already checked, and
                // setCurrentItem to the current page dispatches nothing, so the two listeners
                // don't loop.
                switch (checkedId) {
                    case R.id.rb_list_view:
                        vp_vehicle_view.setCurrentItem(0);
                        setBottomDrawable(rb_list_view,rb_map_view);
                        break;
                    case R.id.rb_map_view:
                        vp_vehicle_view.setCurrentItem(1);
                        setBottomDrawable(rb_map_view,rb_list_view);
                        break;
                }
            }
        });

        vp_vehicle_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean switchFlag = Acache.get().getBoolean("map_switch");
                VehicleListBaseFragment fragment;
                // Domestic builds with map_switch off use VehicleMapFragment in slot 1; every
                // other case uses VehicleGoogleMapFragment, the same rule getItemPosition applies.
                if (EnvUtil.isDomestic() && !switchFlag) {
                    fragment = (VehicleMapFragment) listViewAdapter.fragmentList.get(1);
                } else {
                    fragment = (VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(1);
                }
                switch (position) {
                    case 0:
                        rg_vehicle_list_view.check(R.id.rb_list_view);
                        fragment.processEvente(false);  // 每次进来都立即停止定时任务
                        break;
                    case 1:
                        rg_vehicle_list_view.check(R.id.rb_map_view);
                        break;
                    default:
                        rg_vehicle_list_view.check(R.id.rb_list_view);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle is reached after every settle, whether from a tap, a swipe, or a drag that
                // ends on the same page, so each settle refetches the current page's data.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    getDataByCurrentPage();

                }
            }
        });

    }

    // 判断当前页显示,并去请求当前页的数据
    private void getDataByCurrentPage() {
        // A single-device login loads its one device, which setFragmentData gives to both pages.
        if (isImeiLogin) {  // 单个设备登录
            getPresenter().getImeiLoginData(loginImei);
            return;
        }
        int currentItem = vp_vehicle_view.getCurrentItem();
        switch (currentItem) {
            case 0:
                setListFragmentGetData();
                break;
            case 1:
                // The reply comes back through onMapListData.
                getPresenter().getMapListData(mAccountId);
                break;
        }
    }

    /**
     * 设置Tab下滑线
     */
    private void setBottomDrawable(RadioButton selected, RadioButton unchecked) {
        Drawable drawableLight = getResources().getDrawable(R.drawable.shape_vehicle_list_type_tab_bottom);
        // setCompoundDrawables draws with the bounds already set on the drawable, so bounds must
        // be set first; here they come from the shape's minimum size.
        drawableLight.setBounds(0, 0, drawableLight.getMinimumWidth(), drawableLight.getMinimumHeight());
        Drawable drawableTransparent = new ColorDrawable(Color.TRANSPARENT);
        // A ColorDrawable has no intrinsic size, so it borrows the light drawable's bounds; both
        // tabs then reserve the same space below their text and keep the same height.
        drawableTransparent.setBounds(0, 0, drawableLight.getMinimumWidth(), drawableLight.getMinimumHeight());
        selected.setCompoundDrawables(null, null, null, drawableLight);
        // dip2px turns the 10 dp gap between text and underline into pixels for this screen.
        selected.setCompoundDrawablePadding(CommonUtils.dip2px(10));
        unchecked.setCompoundDrawables(null, null, null, drawableTransparent);
        unchecked.setCompoundDrawablePadding(CommonUtils.dip2px(10));
    }


    /**
     *  获取列表子界面的对象然后调用其方法
     *  做一个延迟请求，避免界面初始化尚未完成就请求数据
     */
    public void setListFragmentGetData(){
        // 防空处理
        if (listViewAdapter != null && listViewAdapter.getCount() == 2 && vp_vehicle_view.getCurrentItem() == 0){
            // The checks run now, but the fetch runs 500 ms later on this thread's looper. By then
            // the page may not be made yet or may have been destroyed, so only its slot is checked
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The slot is null if destroyItem ran during the delay.
                    if (listViewAdapter.fragmentList.get(0) != null) {
                        VehicleListChildFragment childFragment = (VehicleListChildFragment) listViewAdapter.fragmentList.get(0);
                        // mAccountId is read when the runnable runs, so a sub-account picked
                        // within the 500 ms is the one fetched.
                        childFragment.setGetData(mAccountId);
                    }
                }
            },500);
        }
    }

    /**
     * 设置地图数据
     */
    public void setMapFragmentData(List<Map<String, String>> data) {
        // 防空处理
        if (listViewAdapter != null && listViewAdapter.getCount() == 2 && vp_vehicle_view.getCurrentItem() == 1) {
            // A null slot matches neither type, so the data is silently dropped.
            if (listViewAdapter.fragmentList.get(1) instanceof VehicleMapFragment){
                VehicleMapFragment mapFragment = (VehicleMapFragment) listViewAdapter.fragmentList.get(1);
                mapFragment.setData(mAccountId,data);
            }else if (listViewAdapter.fragmentList.get(1) instanceof VehicleGoogleMapFragment) {
                VehicleGoogleMapFragment googleMapFragment = (VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(1);
                googleMapFragment.setData(mAccountId,data);
            }
        }
    }

    /*
      将数据分发给列表界面和地图界面
     */
    public void setFragmentData(List<Map<String, String>> data) {

        // 防空处理
        if (listViewAdapter != null && listViewAdapter.getCount() == 2) {
            // Each recorded page gets the same list. A null slot fails every instanceof and is
            // skipped, so a page not yet created misses this delivery.
            for (int i = 0; i < listViewAdapter.fragmentList.size(); i++) {
                if (listViewAdapter.fragmentList.get(i) instanceof VehicleListChildFragment) {
                    // 判断为list界面加载数据
                    VehicleListChildFragment listFragment = (VehicleListChildFragment) listViewAdapter.fragmentList.get(i);
                    listFragment.setData(data);

                } else if (listViewAdapter.fragmentList.get(i) instanceof VehicleMapFragment) {
                    // 判断为国内地图,加载数据
                    VehicleMapFragment mapFragment = (VehicleMapFragment) listViewAdapter.fragmentList.get(i);
                    mapFragment.setData(mAccountId,data);

                } else if (listViewAdapter.fragmentList.get(i) instanceof VehicleGoogleMapFragment) {
                    // 判断为国外地图,加载数据
                    VehicleGoogleMapFragment googleMapFragment = (VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(i);
                    googleMapFragment.setData(mAccountId,data);

                }
            }
        }
    }

    // 处理头部相关
    private void setToolBar() {
        // setStatusBarPadding is not defined in this class.
        setStatusBarPadding();
        tv_title = (TextView) findViewById(R.id.tv_vehicle_tb_title);
        tv_filter = (TextView) findViewById(R.id.vehicle_tb_filter);
        // The dialog is created once here and wired in setOnListener.
        dialog = new VehicleAreaDialog(getActivity(), R.style.vehicle_dialog_top);
        rb_list_view = (RadioButton) findViewById(R.id.rb_list_view);
        rb_map_view = (RadioButton) findViewById(R.id.rb_map_view);
    }

    @Override
    public void onDestroy() {
        // Logs when the fragment is destroyed.
        LogUtils.e("-------list fragment销毁");
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_list;
    }


    /**
     * 列表页面Adapter
     */
    class ListViewAdapter extends FragmentStatePagerAdapter {

        /** One slot per page from the start, null until its page is made or restored. */
        public List<BaseFragment> fragmentList = new ArrayList<>(Arrays.asList((BaseFragment) null, null));

        public ListViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // The list page always reports POSITION_NONE, so notifyDataSetChanged destroys it and
            // rebuilds it through getItem. A map page does so only when its type no longer matches
            // the current map mode.
            if (object instanceof VehicleListChildFragment) {
                return PagerAdapter.POSITION_NONE;
            } else {
                // Example: domestic with map_switch true gives !(true && false), which is true, so
                // a VehicleMapFragment is out of date and returns POSITION_NONE; domestic with
                // map_switch false keeps it and drops a VehicleGoogleMapFragment instead.
                boolean switchFlag = Acache.get().getBoolean("map_switch");
                if (!(EnvUtil.isDomestic() && !switchFlag)) {
                    if (object instanceof VehicleMapFragment) {
                        return PagerAdapter.POSITION_NONE;
                    }
                } else {
                    if (object instanceof VehicleGoogleMapFragment) {
                        return PagerAdapter.POSITION_NONE;
                    }
                }
            }
            // A map page of the expected type keeps its instance and any data already set into it.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment restored or still held by the FragmentManager, and
            // calls getItem only when none exists.
            Object fragment = super.instantiateItem(container, position);
            // Pages restored from saved state come back without getItem, so every page is recorded
            // here too.
            fragmentList.set(position, (BaseFragment) fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // The factory picks the fragment from the position alone.
            BaseFragment fragment = VehicleListFragmentFactory.createFragment(position);
            // 重建的页面替换原位置,保证下标与页面对应
            if (position < fragmentList.size()) {
                fragmentList.set(position, fragment);
            } else {
                fragmentList.add(position, fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The slot is cleared before the superclass removes the page, so the dispatch methods
            // skip it instead of reaching a destroyed fragment.
            fragmentList.set(position, null);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The two pages are fixed, so the getCount() == 2 guards in the outer methods always
            // pass.
            return 2;
        }
    }

}
