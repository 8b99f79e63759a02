package com.ww.SragGps.viewlayer;

import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.AccountStoresBean;

import java.util.List;
import java.util.Map;

/**
 * What VehicleListPresenter hands back to the vehicle tab (and to its map pages). Device rows are
 * string maps: imei, name, status, statusTime, heartTime, gpsTime, lat, lng, iconType, isNeedPay,
 * statusLabel.
 */
public interface VehicleListView {

    /** The logged-in device of an IMEI login (one row). */
    void onImeiLoginData(List<Map<String, String>> data);

    void onAccountInfo(AccountInfoBean bean);

    /** The account's sub-accounts; null when the request failed. */
    void onStoresData(AccountStoresBean bean);

    /** Every device of the account, for the map. */
    void onMapListData(List<Map<String, String>> data);
}
