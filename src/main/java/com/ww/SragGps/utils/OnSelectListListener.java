package com.ww.SragGps.utils;

/**
 * The pick of a DialogBuild list: its index and its text.
 */
public interface OnSelectListListener {

    void onResult(int which, String text);
}
