package com.ww.SragGps.utils;

import android.app.Activity;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;

/**
 * Shows (in the log) the push token this install has, for setting up pushes: the Umeng token of
 * the domestic flavor (Acache "deviceToken", from PushHelper) or the FCM token of the overseas one
 * (Acache "deviceToken_fcm", kept by FcmMessagingService).
 */
public class PushNotificationUtils {

    public static void showUmengDeviceToken(Activity activity) {
        LogUtils.e("Umeng device token: " + Acache.get().getString("deviceToken"));
    }

    public static void showFcmDeviceToken(Activity activity) {
        LogUtils.e("FCM device token: " + Acache.get().getString("deviceToken_fcm"));
    }
}
