package com.ww.SragGps.bean;

/**
 * The answer to a recharge: code 0 is success, otherwise message says why not.
 */
public class CardSubmitInfo {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
