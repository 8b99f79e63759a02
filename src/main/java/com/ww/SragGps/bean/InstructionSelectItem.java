/*
 * Holds one option of a select parameter as a key and value pair, plus a select flag that marks
 * the chosen option; all three fields have setters.
 */
package com.ww.SragGps.bean;

/**
 * One option of a "select" instruction parameter.
 */
public class InstructionSelectItem {

    private String key;
    private String value;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
