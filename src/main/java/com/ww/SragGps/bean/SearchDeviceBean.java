package com.ww.SragGps.bean;

/**
 * One search hit: type 2 is a device, whose id is its IMEI.
 */
public class SearchDeviceBean {

    private String id;
    private String name;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
