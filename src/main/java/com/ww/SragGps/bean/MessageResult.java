package com.ww.SragGps.bean;

/**
 * The answer to a change: code 0 is success, otherwise resultBean.result says why not.
 */
public class MessageResult {

    private int code;
    private ResultBean resultBean;

    public int getCode() {
        return code;
    }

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
