/*
 * Shows device details by putting one of two map fragments into the activity: the domestic
 * fragment only when the build is domestic and the cached "map_switch" flag is false, otherwise
 * the Google Maps fragment. Results from started activities are also passed to the UMeng share
 * API.
 */
package com.ww.SragGps.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseMapActivity;
import com.ww.SragGps.fragment.DeviceDetailFragment;
import com.ww.SragGps.fragment.DeviceDetailGoogleFragment;
import com.ww.SragGps.through.EnvUtil;

public class DeviceDetailActivity extends BaseMapActivity {
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        boolean mapSwitch = Acache.get().getBoolean("map_switch");
        // E.g. a domestic build with map_switch true still gets the Google fragment.
        Fragment fragment = EnvUtil.isDomestic() && !mapSwitch ? new DeviceDetailFragment() : new DeviceDetailGoogleFragment();
        replace(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so share flows started from this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
