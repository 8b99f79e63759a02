/*
 * Stand-in for com.baidu.lbsapi.BMapManager of the Baidu panorama SDK, which is not in any
 * package registry this build can use. App initialises it once. The stand-in has no key to
 * check: init reports state 0 (granted) and succeeds.
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        listener.onGetPermissionState(0);
        return true;
    }
}
