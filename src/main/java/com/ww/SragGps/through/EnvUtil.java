package com.ww.SragGps.through;

import com.ww.SragGps.BuildConfig;

/**
 * The build's market: domestic (Baidu maps, Umeng push and share) or overseas (Google maps).
 */
public class EnvUtil {

    public static boolean isDomestic() {
        return BuildConfig.isDomestic;
    }
}
