/*
 * Read-only holder of an account's user name, type and nested result code; nothing here sets them,
 * so unset fields read as null or 0.
 */
package com.ww.SragGps.bean;

/**
 * One account, from /rest/account?id=.
 */
public class AccountInfoBean {

    private ResultBean resultBean;
    private String userName;
    private int type;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public String getUserName() {
        return userName;
    }

    public int getType() {
        return type;
    }

    public static class ResultBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
