package com.ww.SragGps.bean;

/**
 * The answer to binding a WeChat or Facebook id to the account.
 */
public class WxBindResult {

    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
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
