/*
 * Shows electric fences in the domestic map fragment only when the build is domestic and the
 * cached "map_switch" flag is false; in every other case it uses the Google Maps fragment.
 */
package com.ww.SragGps.activity;

import android.support.v4.app.Fragment;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseMapActivity;
import com.ww.SragGps.fragment.ElectricFenceFragment;
import com.ww.SragGps.fragment.ElectricFenceGoogleFragment;
import com.ww.SragGps.through.EnvUtil;

public class ElectricFenceActivity extends BaseMapActivity {

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        boolean mapSwitch = Acache.get().getBoolean("map_switch");
        // The fragment choice is made once, when the view is set up.
        Fragment fragment = EnvUtil.isDomestic() && !mapSwitch ? new ElectricFenceFragment() :  new ElectricFenceGoogleFragment();
        replace(fragment);
    }

}
