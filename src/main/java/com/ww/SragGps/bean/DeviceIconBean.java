package com.ww.SragGps.bean;

/**
 * One choice of the device icon: its label and the icon code sent to the platform.
 */
public class DeviceIconBean {

    private String name;
    private int type;

    public DeviceIconBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
