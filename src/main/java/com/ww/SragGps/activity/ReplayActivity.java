package com.ww.SragGps.activity;

import android.support.v4.app.FragmentTransaction;

import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.fragment.ReplayGoogleMapFragment;

/**
 * Track replay of one device. The fragment reads the device from the sticky type-22 event and
 * fills the whole screen, as on TracingActivity. The replay exists on the Google map only.
 */
public class ReplayActivity extends BaseActivity {
    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, new ReplayGoogleMapFragment());
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay;
    }
}
