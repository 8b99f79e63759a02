package com.ww.SragGps.net.utils;

import com.ww.SragGps.constans.NetConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app: Gson for bodies, RxJava2 Observables for calls, the platform at
 * NetConfig.BASE_URL. The service is rebuilt when BASE_URL has changed since it was made.
 */
public class RetrofitUtil {

    private static ApiService service;
    private static String serviceBaseUrl;

    private RetrofitUtil() {
    }

    public static synchronized ApiService getNetSrvice() {
        String baseUrl = NetConfig.BASE_URL;
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            service = retrofit.create(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }
}
