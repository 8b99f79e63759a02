package com.ww.SragGps.net.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one call: its result goes to onSuccess, any failure (no connection, an HTTP error,
 * a body that does not parse) to onFailure with the failure's message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
