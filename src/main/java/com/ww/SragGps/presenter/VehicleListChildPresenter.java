package com.ww.SragGps.presenter;

import android.content.Context;

import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.bean.DevAllBean;
import com.ww.SragGps.bean.DevListCount;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.viewlayer.VehicelListChildView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data of the device list page: pages of the account's devices filtered by the status tabs, the
 * tab totals, and the search over all its devices. Sub-accounts' devices are included.
 */
public class VehicleListChildPresenter extends BasePresenter<VehicelListChildView> {

    public VehicleListChildPresenter(Context context) {
        super(context);
    }

    /**
     * One page. online/leaveDays: -1/0 all, 120/0 online, 10 with -1 (all offline), 1 (up to a
     * day), 7 (up to a week) or 8 (more than a week). The view gets null when the request fails.
     */
    public void getVehicleList(int pageSize, int currentPage, int accountId, int online, int leaveDays) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("isTakeSub", 1);
        map.put("pageSize", pageSize);
        map.put("currentPage", currentPage);
        map.put("online", online);
        map.put("leaveDays", leaveDays);
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDevAll(map)
                .compose(RxHelper.<DevAllBean>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new BaseObserver<DevAllBean>() {
                    @Override
                    public void onSuccess(DevAllBean bean) {
                        getView().onVehicleList(bean.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getVehicleList:" + message);
                        getView().onVehicleList(null);
                    }
                });
    }

    public void getListCount(int accountId) {
        RetrofitUtil.getNetSrvice()
                .getListCount(accountId)
                .compose(RxHelper.<DevListCount>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new BaseObserver<DevListCount>() {
                    @Override
                    public void onSuccess(DevListCount count) {
                        getView().onListCount(count);
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getListCount:" + message);
                    }
                });
    }

    /**
     * Every device whose name or IMEI contains keyword, not paged; an empty list when the request
     * fails. showProgress shows the progress dialog while it runs (a search the user submitted).
     */
    public void getSearchList(String keyword, int accountId, boolean showProgress) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("isTakeSub", 1);
        map.put("keyword", keyword);
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDevAll(map)
                .compose(RxHelper.<DevAllBean>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new ProgDiagObserver<DevAllBean>(mContext, showProgress) {
                    @Override
                    public void onSuccess(DevAllBean bean) {
                        getView().onSearchList(VehicleListPresenter.rows(bean));
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getSearchList:" + message);
                        getView().onSearchList(new ArrayList<Map<String, String>>());
                    }
                });
    }
}
