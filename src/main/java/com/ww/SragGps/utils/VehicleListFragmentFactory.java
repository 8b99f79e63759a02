package com.ww.SragGps.utils;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.fragment.VehicleGoogleMapFragment;
import com.ww.SragGps.fragment.VehicleListChildFragment;
import com.ww.SragGps.fragment.VehicleMapFragment;
import com.ww.SragGps.through.EnvUtil;

/**
 * Makes the pages of the vehicle tab, a new instance on every call: 0 is the device list, 1 the
 * map of all devices. The map is Baidu's in the domestic flavor unless the user switched to
 * Google (map_switch), the same test VehicleListFragment uses.
 */
public class VehicleListFragmentFactory {

    public static BaseFragment createFragment(int position) {
        if (position == 0) {
            return new VehicleListChildFragment();
        }
        if (EnvUtil.isDomestic() && !Acache.get().getBoolean("map_switch")) {
            return new VehicleMapFragment();
        }
        return new VehicleGoogleMapFragment();
    }
}
