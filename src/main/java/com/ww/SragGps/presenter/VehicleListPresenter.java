/*
 * Each method builds one request from RetrofitUtil, runs it on io with its result delivered on the
 * main thread, and registers it through keep() so detachView cancels it. Each result goes to one
 * VehicleListView callback. Device lists pass through rows, so the view always gets a list, empty
 * when the answer has no data. getStoresData reports failure to the view with null; the other
 * calls only log it.
 */
package com.ww.SragGps.presenter;

import android.content.Context;

import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.bean.DevAllBean;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.viewlayer.VehicleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of the vehicle tab and its map pages: the account's name, its sub-accounts (stores), all
 * its devices for the map, and the one device of an IMEI login.
 */
public class VehicleListPresenter extends BasePresenter<VehicleListView> {

    public VehicleListPresenter(Context context) {
        super(context);
    }

    /**
     * The account is forwarded only when resultBean.code is 0; any other code, like a failed
     * request, leaves the view untouched.
     */
    public void getAccountInfo(int accountId) {
        RetrofitUtil.getNetSrvice()
                .getAccountInfo(CommonUtils.getNoCacheURL("/rest/account?id=" + accountId))
                .compose(RxHelper.<AccountInfoBean>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new BaseObserver<AccountInfoBean>() {
                    @Override
                    public void onSuccess(AccountInfoBean bean) {
                        if (bean.getResultBean().getCode() == 0) {
                            getView().onAccountInfo(bean);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getAccountInfo:" + message);
                    }
                });
    }

    /**
     * The sub-account tree of accountId. The view gets null when the request fails, so the store
     * dialog still opens.
     */
    public void getStoresData(int accountId) {
        RetrofitUtil.getNetSrvice()
                .getAccountStoresInfo(CommonUtils.getNoCacheURL("/rest/account/subtree?parentId=" + accountId))
                .compose(RxHelper.<AccountStoresBean>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new BaseObserver<AccountStoresBean>() {
                    @Override
                    public void onSuccess(AccountStoresBean bean) {
                        getView().onStoresData(bean);
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getStoresData:" + message);
                        // The failure message is shown as a toast before the view gets null.
                        ToastUtils.showMessage(mContext, message);
                        getView().onStoresData(null);
                    }
                });
    }

    /** The device of an IMEI login, as a one-row list. */
    public void getImeiLoginData(String imei) {
        // Only imei and lang are sent, with no accountId or paging, so the answer is the single
        // device with that IMEI, which rows turns into a one-row list.
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        // lang is "zh" when the app language is Chinese and "en" otherwise; the server returns
        // each row's statusLabel in that language.
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDevAll(map)
                .compose(RxHelper.<DevAllBean>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new BaseObserver<DevAllBean>() {
                    @Override
                    public void onSuccess(DevAllBean bean) {
                        getView().onImeiLoginData(rows(bean));
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the view is not called, so it keeps its earlier state.
                        LogUtils.e("getImeiLoginData:" + message);
                    }
                });
    }

    /** Every device of accountId and its sub-accounts, not paged. */
    public void getMapListData(int accountId) {
        // No pageSize or currentPage is sent, so the server returns all matching rows in one
        // answer; isTakeSub 1 adds the sub-accounts' devices.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("isTakeSub", 1);
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDevAll(map)
                .compose(RxHelper.<DevAllBean>observableIO2Main(mContext))
                .doOnSubscribe(keep())
                .subscribe(new BaseObserver<DevAllBean>() {
                    @Override
                    public void onSuccess(DevAllBean bean) {
                        getView().onMapListData(rows(bean));
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getMapListData:" + message);
                    }
                });
    }

    /**
     * Package-private so that VehicleListChildPresenter.getSearchList can share it. A null data,
     * as in an answer like {"page":{"count":0}}, becomes a new empty list; otherwise the bean's
     * own list is returned as is.
     */
    static List<Map<String, String>> rows(DevAllBean bean) {
        return bean.getData() == null ? new ArrayList<Map<String, String>>() : bean.getData();
    }
}
