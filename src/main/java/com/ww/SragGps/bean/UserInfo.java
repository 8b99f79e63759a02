/*
 * Carries only the logged-in user's real name, read through its getter.
 */
package com.ww.SragGps.bean;

/**
 * The logged-in user.
 */
public class UserInfo {

    private String realName;

    public String getRealName() {
        return realName;
    }
}
