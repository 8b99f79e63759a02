package com.ww.SragGps.bean;

/**
 * One row of a settings list: an id the screen acts on, its title and content, and whether it
 * holds a switch (and if so, whether it is on).
 */
public class SettingBean {

    public String id;
    public String title;
    public String content;
    public boolean isSwitchBtn;
    public boolean isOpen;

    public SettingBean(String id, String title, String content, boolean isSwitchBtn) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isSwitchBtn = isSwitchBtn;
    }
}
