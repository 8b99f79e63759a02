/*
 * Builds the home screen's ring chart from a device count request started in initView. Taps on the
 * ring or the alarm row are routed to other bottom tabs through the hosting MainActivity. The ring
 * view reference is shared by setup, the async callback and teardown: onDestroyView clears it, and
 * the success callback checks it so a late response is dropped instead of drawn.
 */
package com.ww.SragGps.fragment;

import android.view.View;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.DevListCount;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.widget.RingChartView;

/**
 * Home tab (account logins only): the account's device total split into online and offline on a
 * ring, from the same count call as the vehicle list's tabs. Tapping the ring opens the vehicle
 * list tab, tapping the alarm row the alarm tab.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set in initView and nulled in onDestroyView, so it is non-null only while the view exists.
     */
    private RingChartView ringChartView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        setStatusBarPadding();
        ringChartView = (RingChartView) findViewById(R.id.home_ring_chart);
        // Both click handlers cast getActivity() to MainActivity, so this fragment must be hosted
        // there.
        ringChartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchBottomTab(MainActivity.TAB_LIST);
            }
        });
        findViewById(R.id.home_alarm_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchBottomTab(MainActivity.TAB_MSG);
            }
        });
        getDevCount();
    }

    private void getDevCount() {
        // The account id is read from the Acache entry "accountId"; the online and offline totals
        // of the result go to the ring.
        RetrofitUtil.getNetSrvice()
                .getListCount(Acache.get().getInt("accountId"))
                .compose(RxHelper.<DevListCount>observableIO2Main(this))
                .subscribe(new BaseObserver<DevListCount>() {
                    @Override
                    public void onSuccess(DevListCount count) {
                        // Skips the update when the response arrives after onDestroyView has
                        // cleared the field.
                        if (ringChartView != null) {
                            ringChartView.setDevInfo(count.getOnlineTotal(), count.getOfflineTotal());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure is only logged, so the ring keeps whatever it showed before.
                        LogUtils.e("getListCount:" + message);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes the null check in the pending success callback skip the
        // update.
        ringChartView = null;
        super.onDestroyView();
    }
}
