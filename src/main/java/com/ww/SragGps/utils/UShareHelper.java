/*
 * Wraps Umeng's ShareAction. Each public method fixes a platform and passes its four fields to
 * shareLink, which packs them into a UMWeb and starts the share from the stored activity. Every
 * share reports to the one shareListener.
 */
package com.ww.SragGps.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welrodor.utils.common.LogUtils;

/**
 * Shares a link (title, description, thumbnail, url) to WeChat, QQ or Facebook through Umeng.
 */
public class UShareHelper {

    private final Activity activity;

    /**
     * Umeng reports how each share went; the result is only logged.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Umeng calls this when the platform reports the share as done.
            LogUtils.e("share " + platform + " done");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A Throwable without a message is logged as "null".
            LogUtils.e("share " + platform + " failed: " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.e("share " + platform + " cancelled");
        }
    };

    public UShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareWxLink(String title, String desc, UMImage thumb, String url) {
        shareLink(SHARE_MEDIA.WEIXIN, title, desc, thumb, url);
    }

    public void shareQQLink(String title, String desc, UMImage thumb, String url) {
        shareLink(SHARE_MEDIA.QQ, title, desc, thumb, url);
    }

    public void shareFacebook(String title, String desc, UMImage thumb, String url) {
        shareLink(SHARE_MEDIA.FACEBOOK, title, desc, thumb, url);
    }

    private void shareLink(SHARE_MEDIA platform, String title, String desc, UMImage thumb, String url) {
        // The url is the shared link; title, description and thumbnail describe it in the shared
        // card.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(thumb);
        // A new ShareAction is built for each share and bound to the stored activity. Its outcome
        // arrives later through shareListener.
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }
}
