package com.ww.SragGps.viewlayer;

import com.ww.SragGps.bean.DevListCount;

import java.util.List;
import java.util.Map;

/**
 * What VehicleListChildPresenter hands back to the device list page. Rows are the device maps
 * described at VehicleListView.
 */
public interface VehicelListChildView {

    /** One page of devices; null when the request failed. */
    void onVehicleList(List<Map<String, String>> data);

    /** Totals for the All / Online / Offline tabs. */
    void onListCount(DevListCount devListCount);

    /** Every device matching the search text (not paged); never null. */
    void onSearchList(List<Map<String, String>> searchList);
}
