/*
 * Stand-in for com.baidu.lbsapi.model.BaiduPanoData of the Baidu panorama SDK, which is not in any
 * package registry this build can use: PanoramaRequest's answer for a point, whether it has a
 * street panorama and the panorama's name. The SDK's thumbnails come from Baidu's image server;
 * this stand-in holds one plain grey placeholder image instead, which getThumbnailUrl (a member of
 * the stand-in only) hands out as a data URL.
 */
package com.baidu.lbsapi.model;

public class BaiduPanoData {

    /** An 8 x 6 grey PNG. */
    private static final String THUMBNAIL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAD0lEQVR42mOYhwMwDKQEAAu8WOECsuE7AAAAAElFTkSuQmCC";

    private final String name;

    /** The panorama of that name, or none when the name is null. */
    public BaiduPanoData(String name) {
        this.name = name;
    }

    public boolean hasStreetPano() {
        return name != null;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return THUMBNAIL;
    }
}
