/*
 * Wraps under data the list of card types an account can spend, each a numeric code paired with
 * its description text.
 */
package com.ww.SragGps.bean;

import java.util.List;

/**
 * The recharge card types an account can spend.
 */
public class CardTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String cardTypeDesc;

        public int getCode() {
            return code;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }
    }
}
