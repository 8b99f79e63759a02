package com.ww.SragGps.utils;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

/**
 * Meant to play trips on a Baidu map. DeviceDetailFragment creates one and calls nothing on it,
 * so it only holds its map.
 */
public class BaiduTravelHelper {

    private Context context;
    private MapView mapView;

    public BaiduTravelHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }
}
