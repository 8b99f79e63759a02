/*
 * Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK, which is not in any package
 * registry this build can use. App calls it once at start. The stand-in has no key to check and
 * works in bd09ll only, the coordinate type App sets, so neither call has anything to do.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
