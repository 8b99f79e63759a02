/*
 * Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener of the TimePickerDialog library,
 * which no registry this build uses serves: told the picked time in epoch milliseconds.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
