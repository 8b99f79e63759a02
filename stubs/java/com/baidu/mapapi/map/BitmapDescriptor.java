/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. An icon: a drawable resource or a bitmap drawn from a view.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final int resId;
    final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }
}
