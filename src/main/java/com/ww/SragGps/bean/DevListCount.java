/*
 * Read-only device totals. Nothing here checks that the online and offline counts add up to total.
 */
package com.ww.SragGps.bean;

/**
 * An account's device totals.
 */
public class DevListCount {

    private int total;
    private int onlineTotal;
    private int offlineTotal;

    public int getTotal() {
        return total;
    }

    public int getOnlineTotal() {
        return onlineTotal;
    }

    public int getOfflineTotal() {
        return offlineTotal;
    }
}
