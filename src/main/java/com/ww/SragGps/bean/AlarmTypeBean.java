/*
 * List of alarm types, each a nested AlarmType with an id, a name and a push flag.
 */
package com.ww.SragGps.bean;

import java.util.List;

/**
 * The alarm types, each with whether it is pushed to this user.
 */
public class AlarmTypeBean {

    /**
     * Null until set from outside, since nothing here creates the list.
     */
    private List<AlarmType> beanList;

    public List<AlarmType> getBeanList() {
        return beanList;
    }

    public static class AlarmType {
        private int alarmTypeId;
        private String name;
        private boolean needAlarm;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getName() {
            return name;
        }

        public boolean isNeedAlarm() {
            return needAlarm;
        }

        /**
         * The push flag is the only AlarmType field with a setter, so it is the only one that can
         * be changed in place.
         */
        public void setNeedAlarm(boolean needAlarm) {
            this.needAlarm = needAlarm;
        }
    }
}
