package com.welrodor.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ww.SragGps.R;

/**
 * A small modal spinner with an optional line of text under it. Shown and hidden with Dialog's
 * show() and hide().
 */
public class ProgressDialog extends Dialog {

    private final TextView tipsTv;

    public ProgressDialog(Context context) {
        super(context, R.style.welrodor_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.welrodor_progress_dialog, null);
        tipsTv = view.findViewById(R.id.welrodor_progress_tips);
        setContentView(view);
    }

    /** The text under the spinner; an empty text hides the line. */
    public void setTips(String tips) {
        tipsTv.setText(tips);
        tipsTv.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }
}
