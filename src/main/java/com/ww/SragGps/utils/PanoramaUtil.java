package com.ww.SragGps.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.ww.SragGps.R;

/**
 * Tells a screen whether a street panorama can be shown at a point. The answer comes as a message
 * to the given handler: 9090 with "url" (a thumbnail of the panorama) and "title" in its data,
 * or 9091 when there is none.
 * The panorama view of this build (the Baidu panorama stand-in) shows any point, so every known
 * position has one; only a missing point or 0,0 (a device without a fix) has none. Its thumbnail
 * is the street view art of the app.
 */
public class PanoramaUtil {

    public static final int PANO_FOUND = 9090;
    public static final int PANO_NONE  = 9091;

    public static void checkPano(Context context, LatLng point, Handler handler) {
        Message message = Message.obtain(handler);
        if (point == null || (point.latitude == 0 && point.longitude == 0)) {
            message.what = PANO_NONE;
        } else {
            message.what = PANO_FOUND;
            Bundle data = new Bundle();
            data.putString("url", "android.resource://" + context.getPackageName() + "/" + R.drawable.btn_street_view);
            data.putString("title", context.getString(R.string.street_view));
            message.setData(data);
        }
        handler.sendMessage(message);
    }
}
