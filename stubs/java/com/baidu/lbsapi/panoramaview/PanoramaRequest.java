/*
 * Stand-in for com.baidu.lbsapi.panoramaview.PanoramaRequest of the Baidu panorama SDK, which is
 * not in any package registry this build can use and asks Baidu's panorama service. The stand-in
 * holds three street panoramas of its own, in Madrid where the platform stand-in's vehicles are:
 * a point less than 0.001 degrees from one, in latitude and in longitude, has that panorama; any
 * other point has none. As in the SDK, the longitude comes first.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;

public class PanoramaRequest {

    private static final String[] NAMES = {"Puerta del Sol", "Plaza de Colón", "Nuevos Ministerios"};
    private static final double[][] POINTS = {{40.4169, -3.7035}, {40.4253, -3.6903}, {40.446, -3.692}};

    public static PanoramaRequest getInstance(Context context) {
        return new PanoramaRequest();
    }

    public BaiduPanoData getPanoramaInfoByLatLon(double lon, double lat) {
        for (int i = 0; i < POINTS.length; i++) {
            if (Math.abs(lat - POINTS[i][0]) < 0.001 && Math.abs(lon - POINTS[i][1]) < 0.001) {
                return new BaiduPanoData(NAMES[i]);
            }
        }
        return new BaiduPanoData(null);
    }
}
