package com.ww.SragGps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.presenter.BasePresenter;

/**
 * Base of the vehicle tab's fragments (the tab itself, its list page and its map pages): a
 * presenter/view pair plus the login the pages load for. The presenter is made and given the view
 * in onCreate; initView runs with the content view (BaseFragment), then initData; the view is
 * detached in onDestroy, so no answer arrives after the views are gone.
 */
public abstract class VehicleListBaseFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    /** Account whose devices are shown; a store picked in the filter replaces it. */
    protected int mAccountId;
    /** True for a single-device (IMEI) login. */
    protected boolean isImeiLogin;
    /** The device of an IMEI login. */
    protected String loginImei;

    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountId = Acache.get().getInt("accountId");
        isImeiLogin = Acache.get().getBoolean("is_device_login");
        loginImei = Acache.get().getString("device_imei");
        mPresenter = createPresenter();
        mPresenter.attachView(createView());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /** Null before onCreate. */
    public P getPresenter() {
        return mPresenter;
    }

    public abstract P createPresenter();

    public abstract V createView();

    /** Runs once the views exist (after initView). */
    public abstract void initData();

    /**
     * Starts (true) or stops (false) a page's periodic refresh. Only the map pages have one.
     */
    public void processEvente(boolean start) {
    }
}
