/*
 * Requests a JSON document from a fixed test address through the app's Retrofit service when the
 * activity is created. RxHelper switches the call's threads and ProgDiagObserver reports the
 * outcome. On success the code logs two values read from the reply. On failure it logs the error
 * text. The activity sets no content view of its own.
 */
package com.ww.SragGps.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TestActivity extends Activity {
    private int pageSize = 20;
    private int currentPage = 1;
    private int mAccountId = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts in onCreate, so it is sent again each time the activity is recreated,
        // for example after a rotation.
        RetrofitUtil.getNetSrvice().getVehicleList("http://203.0.113.10:8080/test/test.json")
                .compose(RxHelper.<ResponseBody>observableIO2Main(getApplicationContext()))
                .subscribe(new ProgDiagObserver<ResponseBody>(getApplicationContext()) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        String result = null;
                        try {
                            // string() reads the whole body. The try block means an empty "data"
                            // array (getJSONObject(0) throws), a missing "page" key or malformed
                            // JSON is only printed, not crashed on.
                            result = body.string();

                            JSONObject jsonObject = new JSONObject(result);
                            LogUtils.e("count:" + jsonObject.getJSONObject("page").getInt("count"));
                            LogUtils.e("first:" + jsonObject.getJSONArray("data").getJSONObject(0).getString("1"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getVehicleListError:" + error);
                    }
                });


    }
}
