package com.ww.SragGps.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.mapapi.model.LatLng;

/**
 * Tells a screen whether a street panorama can be shown at a point. The answer comes as a message
 * to the given handler: 9090 with "url" (a thumbnail of the panorama) and "title" in its data,
 * or 9091 when there is none. Baidu's panorama service (PanoramaRequest) gives the answer.
 */
public class PanoramaUtil {

    public static final int PANO_FOUND = 9090;
    public static final int PANO_NONE  = 9091;

    public static void checkPano(Context context, LatLng point, Handler handler) {
        Message message = Message.obtain(handler);
        BaiduPanoData pano = PanoramaRequest.getInstance(context)
                .getPanoramaInfoByLatLon(point.longitude, point.latitude);
        if (!pano.hasStreetPano()) {
            message.what = PANO_NONE;
        } else {
            message.what = PANO_FOUND;
            Bundle data = new Bundle();
            data.putString("url", pano.getThumbnailUrl());
            data.putString("title", pano.getName());
            message.setData(data);
        }
        handler.sendMessage(message);
    }
}
