/*
 * Wraps the balances in a nested data object: the account name, a card count for each kind (one
 * month, one year, lifelong) and the codes of the card types the account may use.
 */
package com.ww.SragGps.bean;

import java.util.List;

/**
 * An account's recharge card balances and the card types it may use (1 month, 12 year,
 * 120 lifelong).
 */
public class CardInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The card type codes the account may use; for example [1, 12] allows one-month and
         * one-year cards but not lifelong (120).
         */
        private List<Integer> permissions;
        private String accountName;
        private int oneMonthBalance;
        private int oneYearBalance;
        private int lifelongBalance;

        public List<Integer> getPermissions() {
            return permissions;
        }

        public String getAccountName() {
            return accountName;
        }

        public int getOneMonthBalance() {
            return oneMonthBalance;
        }

        public int getOneYearBalance() {
            return oneYearBalance;
        }

        public int getLifelongBalance() {
            return lifelongBalance;
        }
    }
}
