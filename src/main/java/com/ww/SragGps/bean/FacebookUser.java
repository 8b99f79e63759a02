/*
 * Carries only the uid of a Facebook sign-in, read through its getter.
 */
package com.ww.SragGps.bean;

/**
 * A Facebook sign-in.
 */
public class FacebookUser {

    private String uid;

    public String getUid() {
        return uid;
    }
}
