/*
 * Carries only the openid of a WeChat sign-in, read through its getter.
 */
package com.ww.SragGps.bean;

/**
 * A WeChat sign-in.
 */
public class WxUser {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
