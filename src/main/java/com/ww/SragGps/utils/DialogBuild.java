package com.ww.SragGps.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Single-choice list dialogs.
 */
public class DialogBuild {

    /**
     * Shows items under title, with the anchor's current text checked; a pick closes the dialog
     * and is reported to listener.
     */
    public static void showDialog(TextView anchor, final String[] items, String title,
                                  final OnSelectListListener listener) {
        int checked = Arrays.asList(items).indexOf(anchor.getText().toString());
        new AlertDialog.Builder(anchor.getContext())
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onResult(which, items[which]);
                    }
                })
                .show();
    }
}
