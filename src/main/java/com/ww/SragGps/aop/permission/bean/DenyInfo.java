package com.ww.SragGps.aop.permission.bean;

import java.util.List;

/**
 * Handed to a @PermissionDenied method: the request code and the permissions refused for good.
 */
public class DenyInfo {

    private final int requestCode;
    private final List<String> deniedPermissions;

    public DenyInfo(int requestCode, List<String> deniedPermissions) {
        this.requestCode = requestCode;
        this.deniedPermissions = deniedPermissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
