/*
 * Stand-in for com.jzxiang.pickerview.data.Type of the TimePickerDialog library, which no
 * registry this build uses serves: what the picker asks for. The app only asks for an hour and a
 * minute.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    HOURS_MINS
}
