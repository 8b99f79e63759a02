/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK, which is not in any package
 * registry this build can use and whose sign-in needs the WeChat, QQ or Facebook app. In the
 * stand-in no platform app is installed: a sign-in (getPlatformInfo) starts and then fails with
 * an error saying so. Nobody is signed in, so deleteOauth completes at once. No platform screen
 * is ever opened, so onActivityResult has no result to take.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                new Throwable("The " + platform + " app is not installed"));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
