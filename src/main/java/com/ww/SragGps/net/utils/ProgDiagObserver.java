/*
 * Shows a progress dialog from subscription until the call ends: onSubscribe opens it, and
 * onComplete or onError closes it. Built with showDialog false, dialog stays null and each of
 * these steps skips it.
 */
package com.ww.SragGps.net.utils;

import android.content.Context;

import com.welrodor.utils.view.ProgressDialog;

import io.reactivex.disposables.Disposable;

/**
 * A BaseObserver that shows a ProgressDialog while its call runs, unless built with
 * showDialog false.
 */
public abstract class ProgDiagObserver<T> extends BaseObserver<T> {

    private ProgressDialog dialog;

    public ProgDiagObserver(Context context) {
        this(context, true);
    }

    public ProgDiagObserver(Context context, boolean showDialog) {
        if (showDialog) {
            dialog = new ProgressDialog(context);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog closes before onFailure runs, so the failure handler never works under an
        // open dialog.
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
