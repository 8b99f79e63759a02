/*
 * Stand-in for com.umeng.message.IUmengRegisterCallback of the Umeng push SDK, which is not in
 * any package registry this build can use: told the device token once registration is done.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
