package com.ww.SragGps.bean;

/**
 * One alarm ringtone: its index, label and the raw sound's name.
 */
public class Ringtone {

    private int type;
    private String name;
    private String soundFileName;

    public Ringtone(int type, String name, String soundFileName) {
        this.type = type;
        this.name = name;
        this.soundFileName = soundFileName;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSoundFileName() {
        return soundFileName;
    }
}
