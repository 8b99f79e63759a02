/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng share SDK, which is not in any
 * package registry this build can use: an image given by its URL, used as a link's thumbnail.
 * The stand-in share (ShareAction) hands only text and link to Android, so the image goes no
 * further.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
