/*
 * Keeps the one loading dialog and the loading state in static fields that every request task
 * reads and writes, so they are shared across screens.
 */
package com.sellatec.smartorder.paid.utils;

import android.content.Context;

import com.sellatec.smartorder.paid.view.LoadingDialog;

/**
 * The loading dialog that request tasks share, and the state that decides whether a task shows it.
 */
public class DialogUtils {

    /** The loading dialog showing now, or null. */
    public static LoadingDialog loadingDialog;

    /**
     * Loading state shared by the request tasks: 0 and 1 show and dismiss the dialog, 7 shows it
     * with the initialising text, other values leave it alone.
     */
    public static int loadingState = 0;

    public static LoadingDialog createLoadingDialog(Context context, String msg) {
        // A new dialog is made on each call. It is neither shown nor stored in loadingDialog here,
        // and touching outside it does not dismiss it.
        LoadingDialog dialog = new LoadingDialog(context, msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
