package com.ww.SragGps.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of devices: each device is a map of string values (imei, name, status, lat, lng ...),
 * and page.count is the number of devices matching the query.
 */
public class DevAllBean {

    private PageBean page;
    private List<Map<String, String>> data;

    public PageBean getPage() {
        return page;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public static class PageBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
