/*
 * Fills the activity's content area with one of two tracing map fragments when the view is built.
 * TracingBaiduMapFragment is used only when EnvUtil.isDomestic() is true and the cached
 * "map_switch" flag is false. Any other combination gets TracingGoogleMapFragment.
 */
package com.ww.SragGps.activity;

import android.support.v4.app.FragmentTransaction;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.fragment.TracingBaiduMapFragment;
import com.ww.SragGps.fragment.TracingGoogleMapFragment;
import com.ww.SragGps.through.EnvUtil;

public class TracingActivity extends BaseActivity {
    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean mapSwitch = Acache.get().getBoolean("map_switch");
        if (EnvUtil.isDomestic() && !mapSwitch) {
            // replace targets android.R.id.content, so the chosen fragment takes the window's root
            // content container. Any fragment already placed there is removed.
            transaction.replace(android.R.id.content, new TracingBaiduMapFragment());
        } else {
            transaction.replace(android.R.id.content, new TracingGoogleMapFragment());
        }
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracing;
    }

}
