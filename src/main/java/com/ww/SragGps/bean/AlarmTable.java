/*
 * Filter row pairing an alarm type's id and name with a tick. The id and name are fixed at
 * construction; only the tick changes afterwards, through setChecked.
 */
package com.ww.SragGps.bean;

/**
 * One alarm type in the alarm filter, ticked or not.
 */
public class AlarmTable {

    private int messageTypeId;
    private String messageTypeName;
    private boolean checked;

    public AlarmTable(int messageTypeId, String messageTypeName, boolean checked) {
        this.messageTypeId = messageTypeId;
        this.messageTypeName = messageTypeName;
        this.checked = checked;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
