/*
 * Mutable holder of the alarm push settings: switches for receiving, ring and shake, plus the
 * reminder window as a full-day flag, "HH:mm" texts and seconds. The icon stay time and
 * full-screen flag have no setters.
 */
package com.ww.SragGps.bean;

/**
 * The user's alarm push settings. The reminder window is kept both as "HH:mm" texts and as
 * seconds of the day (a second pair when the window runs over midnight).
 */
public class AlarmSettingBean {

    private boolean receiveMessage;
    private boolean ring;
    private boolean shake;
    private int iconStayTime;
    private boolean fullScreen;
    /**
     * Each setter changes only its own field; setFullDay leaves the times untouched, so a caller
     * must update the texts and seconds together to keep them consistent.
     */
    private boolean fullDay;
    private String startTime;
    private String endTime;
    /**
     * Seconds of the day run from 0 to 86399; for example 22:30 is 22*3600 + 30*60 = 81000.
     */
    private int startTimeSecond;
    private int endTimeSecond;
    /**
     * For a window from 22:00 (79200) to 06:00 (21600) the end is below the start, which is the
     * over-midnight case the second pair exists for.
     */
    private int startTimeSecond2;
    private int endTimeSecond2;

    public boolean isReceiveMessage() {
        return receiveMessage;
    }

    public void setReceiveMessage(boolean receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public int getIconStayTime() {
        return iconStayTime;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isFullDay() {
        return fullDay;
    }

    public void setFullDay(boolean fullDay) {
        this.fullDay = fullDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStartTimeSecond() {
        return startTimeSecond;
    }

    public void setStartTimeSecond(int startTimeSecond) {
        this.startTimeSecond = startTimeSecond;
    }

    public int getEndTimeSecond() {
        return endTimeSecond;
    }

    public void setEndTimeSecond(int endTimeSecond) {
        this.endTimeSecond = endTimeSecond;
    }

    public int getStartTimeSecond2() {
        return startTimeSecond2;
    }

    public void setStartTimeSecond2(int startTimeSecond2) {
        this.startTimeSecond2 = startTimeSecond2;
    }

    public int getEndTimeSecond2() {
        return endTimeSecond2;
    }

    public void setEndTimeSecond2(int endTimeSecond2) {
        this.endTimeSecond2 = endTimeSecond2;
    }
}
