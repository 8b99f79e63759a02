/*
 * Chooses which fence map fragment fills the screen: CheckFenceFragment only in the domestic
 * environment with the cached map_switch flag off, and CheckFenceGoogleFragment in every other
 * case.
 */
package com.ww.SragGps.activity;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseMapActivity;
import com.ww.SragGps.fragment.CheckFenceFragment;
import com.ww.SragGps.fragment.CheckFenceGoogleFragment;
import com.ww.SragGps.through.EnvUtil;

public class CheckFenceActivity extends BaseMapActivity {


    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        boolean isGoogleMap = Acache.get().getBoolean("map_switch");
        // Both conditions are needed for CheckFenceFragment, so outside the domestic environment
        // the Google fragment is used whatever the flag says.
        if (EnvUtil.isDomestic() && !isGoogleMap) {
            replace(new CheckFenceFragment());
        } else {
            replace(new CheckFenceGoogleFragment());
        }
    }
}
