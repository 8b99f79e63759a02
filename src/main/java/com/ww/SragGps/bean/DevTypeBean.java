/*
 * Wraps under data the list of device types, each a numeric id paired with its display name. The
 * list is null until set from outside.
 */
package com.ww.SragGps.bean;

import java.util.List;

/**
 * The device types a recharge can be for.
 */
public class DevTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int deviceTypeId;
        private String typeName;

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
