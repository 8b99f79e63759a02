package com.ww.SragGps.aop.permission.bean;

import java.util.List;

/**
 * Handed to a @PermissionDenied method: the request code. The permissions refused for good, which
 * the aspect passes too, are not kept.
 */
public class DenyInfo {

    private final int requestCode;

    public DenyInfo(int requestCode, List<String> deniedPermissions) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
