/*
 * Both observableIO2Main overloads ignore their argument and return the same transformer, which
 * callers pass to compose before subscribing.
 */
package com.ww.SragGps.net.utils;

import android.content.Context;

import com.ww.SragGps.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a call on the io scheduler and delivers its result on the main thread.
 */
public class RxHelper {

    private RxHelper() {
    }

    /**
     * The context is not read; the result equals that of the fragment overload.
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> observableIO2Main(BaseFragment fragment) {
        return ioToMain();
    }

    private static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn runs the request on the io pool, off the main thread; observeOn
                // delivers onNext and onError on the main thread, where observers touch views and
                // dialogs.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
