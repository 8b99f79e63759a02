/*
 * Stand-in for com.baidu.lbsapi.MKGeneralListener of the Baidu panorama SDK, which is not in any
 * package registry this build can use. Told the result of the key check (0 means granted).
 */
package com.baidu.lbsapi;

public interface MKGeneralListener {

    void onGetPermissionState(int iError);
}
