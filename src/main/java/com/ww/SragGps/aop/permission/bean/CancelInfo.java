package com.ww.SragGps.aop.permission.bean;

/**
 * Handed to a @PermissionCanceled method: the request code of the refused request.
 */
public class CancelInfo {

    private final int requestCode;

    public CancelInfo(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
