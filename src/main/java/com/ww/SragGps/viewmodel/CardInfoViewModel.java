/*
 * Loads dealer recharge-card data from the server and submits card bindings, exposing each result
 * through its own public LiveData for the screen to observe. Every request method follows the same
 * path: it sets isLoading to true, builds query parameters or a JSON body, runs the Retrofit call
 * on the io scheduler with callbacks on the Android main thread, and passes the subscription to
 * addDisposable from BaseViewModel. On success a non-null result is set on the matching LiveData;
 * on failure the error is logged, and the sub-account and submit calls also show it as a toast.
 * Because each method calls setValue before the request starts, callers must invoke them on the
 * main thread.
 */
package com.ww.SragGps.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.App;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.bean.CardInfoBean;
import com.ww.SragGps.bean.CardSubmitInfo;
import com.ww.SragGps.bean.CardTypeBean;
import com.ww.SragGps.bean.DevAllBean;
import com.ww.SragGps.bean.DevTypeBean;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.LanguageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CardInfoViewModel extends BaseViewModel {

    public MutableLiveData<String> devAddress;
    public MutableLiveData<CardSubmitInfo> submitLiveData = new MutableLiveData<>();
    public MutableLiveData<DevAllBean> devAllLiveData = new MutableLiveData<>();
    public MutableLiveData<CardInfoBean> cardInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<AccountStoresBean> accountStoresLiveData = new MutableLiveData<>();
    public MutableLiveData<CardTypeBean> cardTypeLiveData =new MutableLiveData<>();
    public MutableLiveData<DevTypeBean> devTypeLiveData=new MutableLiveData<>();
    /**
     * Shared by all six requests: each sets it true on start and false on its own success or
     * failure, so with two requests in flight the first to finish already reports false.
     */
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public CardInfoViewModel(Application application) {
        super(application);
    }
    /**
     * 获取设备卡信息
     */
    public void getCardInfo(String accountId) {
        isLoading.setValue(true);
        Map<String, Object> map = new HashMap<>();
        // Request time in whole seconds as a string, e.g. 12345678 ms becomes "12345";
        // getCardTypeList and getDevListTypeList put the same value in as a long instead.
        map.put("v",""+new Date().getTime()/1000);
        map.put("accountId",accountId);
        // Only two languages are sent: "zh" when the in-app language is Chinese, otherwise "en".
        map.put("lang",LanguageUtil.isInnerAppChina() ?"zh":"en");
        // Callbacks arrive on the main thread, which is what allows onSuccess to use setValue on
        // the result LiveData.
        RetrofitUtil.getNetSrvice()
                .getCardInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CardInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CardInfoBean cardInfoBean) {
                        // postValue queues the change for the main thread, so observers can see
                        // the new result before isLoading turns false.
                        isLoading.postValue(false);
                        // A null body leaves the LiveData at its previous value and notifies no
                        // observer.
                        if (cardInfoBean!=null){
                             cardInfoLiveData.setValue(cardInfoBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failure is only logged; cardInfoLiveData keeps its last value, so the
                        // screen learns of it only through isLoading.
                        LogUtils.e(msg);
                        isLoading.postValue(false);

                    }
                });

    }
    /**
     * 设备列表
     */
    public void getDevAll(String subAccount) {
        isLoading.setValue(true);
        Map<String, Object> map = new HashMap<>();
        long currentGMT = new Date().getTime() / 1000;
        map.put("platform", 15);
        map.put("needCount", true);
        map.put("isTakeSub", 1);
        // Paging is fixed: only page 1 with a page size of 20 is asked for, and no later page is
        // requested here.
        map.put("currentPage", 1);
        map.put("pageSize", 20);
        map.put("accountId", subAccount);
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDevAll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DevAllBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);

                    }

                    @Override
                    public void onSuccess(DevAllBean devAllBean) {
                        isLoading.postValue(false);
                        if (devAllBean!=null){
                          devAllLiveData.setValue(devAllBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        LogUtils.e(msg);
                    }
                });
    }
    /**
     *
     * 充值卡类型
     */
    public void getCardTypeList(String accountId){
        isLoading.setValue(true);
        Map<String, Object> map = new HashMap<>();
        long  currentGMT = new Date().getTime() / 1000;
        map.put("accountId", accountId);
        map.put("importType", 1);
        map.put("v", currentGMT);
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getCardTypeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CardTypeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CardTypeBean cardTypeBean) {
                        isLoading.postValue(false);

                        if (cardTypeBean!=null){
                               cardTypeLiveData.setValue(cardTypeBean);
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        LogUtils.e(msg);
                    }
                });
    }
    /**
     *
     * 设备类型列表
     */
    public void getDevListTypeList(String accountId){
        isLoading.setValue(true);
        Map<String, Object> map = new HashMap<>();
        long  currentGMT = new Date().getTime() / 1000;
        // Same parameters as getCardTypeList; only the service method and the result type differ.
        map.put("accountId", accountId);
        map.put("importType", 1);
        map.put("v", currentGMT);
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDevTypeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DevTypeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DevTypeBean devTypeBean) {
                        isLoading.postValue(false);
                        if (devTypeBean!=null){
                            devTypeLiveData.setValue(devTypeBean);
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        LogUtils.e(msg);
                    }
                });
    }
    /**
     *
     * 获取子账户
     * @param accountId accountId
     */
    public void getStoresData(int accountId) {
        isLoading.setValue(true);
        // The parent account id is appended to the path before getNoCacheURL is applied, e.g. 42
        // gives "/rest/account/subtree?parentId=42".
        String url = CommonUtils.getNoCacheURL("/rest/account/subtree?parentId=" + accountId);
        RetrofitUtil.getNetSrvice().getAccountStoresInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AccountStoresBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(AccountStoresBean accountStoresBean) {
                        isLoading.postValue(false);
                        if (accountStoresBean != null) {
                            // setValue delivers synchronously to active observers on this thread,
                            // so the try also catches exceptions thrown inside an observer and
                            // prints them instead of letting them reach the Rx callback.
                            try {
                                accountStoresLiveData.setValue(accountStoresBean);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        // Unlike the list queries, this failure is shown to the user as a toast
                        // through the application context.
                        ToastUtils.showMessage(App.getApp(), msg);
                        LogUtils.e("getStoresError:" + msg);

                    }
                });
    }
    /**
     *
     * 提交圈存卡数据
     */
    public void submitData(int dealerRechargeCardTypeCode, int deviceTypeId, List<String> imeiSet,
                           int rechargeCardAccountId, String targetAccountId,int rechargeYears)
    {
        isLoading.setValue(true);
        Map<String, Object> map = new HashMap<>();
        long  currentGMT = new Date().getTime() / 1000;
        // The map keys become the JSON field names of the body, e.g. an imeiSet of "a" and "b" is
        // written as the array ["a","b"].
        map.put("dealerRechargeCardTypeCode", dealerRechargeCardTypeCode);
        map.put("deviceTypeId", deviceTypeId);
        map.put("imeiSet", imeiSet);
        // Sent as a string, e.g. 7 becomes "7", while the other ids stay numbers.
        map.put("rechargeCardAccountId", rechargeCardAccountId+"");
        map.put("targetAccountId", targetAccountId);
        // A value of 0 means no year count: the "rechargeYear" key is then left out of the body
        // rather than sent as 0.
        if (rechargeYears!=0){
           map.put("rechargeYear", rechargeYears);
        }
        map.put("importType", 1);
        // Gson turns the map into one JSON object sent with a UTF-8 JSON content type, e.g.
        // {"deviceTypeId":3,"rechargeYear":1,...}; key order follows the HashMap and is not fixed.
        RequestBody body= RequestBody.create(MediaType.parse( "application/json;charset=UTF-8") ,new Gson().toJson(map));
        // The timestamp and language go as separate call arguments here, not inside the JSON body.
        RetrofitUtil.getNetSrvice()
                .submitCardInfo(""+currentGMT,LanguageUtil.isInnerAppChina() ? "zh" : "en", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CardSubmitInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CardSubmitInfo cardSubmitInfo) {
                        isLoading.postValue(false);
                        if (cardSubmitInfo!=null){
                               submitLiveData.setValue(cardSubmitInfo);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        isLoading.postValue(false);
                        // Submission errors are both toasted and logged, and submitLiveData is
                        // left unchanged.
                        ToastUtils.showMessage(App.getApp(), msg);
                        LogUtils.e(msg);
                    }
                });
    }
}
