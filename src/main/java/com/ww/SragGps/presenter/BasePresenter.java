package com.ww.SragGps.presenter;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Presenter of the vehicle pages: holds the context and the attached view. Requests are kept so
 * detachView can cancel them, and no answer reaches a view that is gone.
 */
public abstract class BasePresenter<V> {

    protected final Context mContext;
    private V mView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(Context context) {
        this.mContext = context;
    }

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        disposables.clear();
        mView = null;
    }

    /** The attached view, or null after detachView. */
    public V getView() {
        return mView;
    }

    /** For doOnSubscribe: keeps the request so detachView cancels it. */
    protected Consumer<Disposable> keep() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                disposables.add(d);
            }
        };
    }
}
