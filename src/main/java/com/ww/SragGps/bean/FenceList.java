package com.ww.SragGps.bean;

import java.util.List;

/**
 * A device's fences.
 */
public class FenceList {

    private ResultBean resultBean;
    private List<FenceBean> fenceBeanList;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public List<FenceBean> getFenceBeanList() {
        return fenceBeanList;
    }

    public static class ResultBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * One fence. type 2 is a circle with setting "lng lat radius", type 3 a polygon with setting
     * "lng lat,lng lat,..." closed by repeating its first vertex.
     */
    public static class FenceBean {
        private int fenceId;
        private String fenceName;
        private int type;
        private int triggerType;
        private int oneTime;
        private String setting;

        public int getFenceId() {
            return fenceId;
        }

        public String getFenceName() {
            return fenceName;
        }

        public int getType() {
            return type;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public int getOneTime() {
            return oneTime;
        }

        public String getSetting() {
            return setting;
        }
    }
}
