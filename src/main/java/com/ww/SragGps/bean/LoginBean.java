package com.ww.SragGps.bean;

/**
 * The answer to a login. A device's IMEI logs in as that single device: deviceLogin is true and
 * imei names it.
 */
public class LoginBean {

    private ResultBean resultBean;
    private int accountId;
    private String accountName;
    private String realUserId;
    private int type;
    private boolean deviceLogin;
    private String imei;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public int getType() {
        return type;
    }

    public boolean isDeviceLogin() {
        return deviceLogin;
    }

    public String getImei() {
        return imei;
    }

    public static class ResultBean {
        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }
}
