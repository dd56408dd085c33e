/*
 * Wraps a full-screen translucent AlertDialog that shows the loading layout, built from the
 * Activity passed in.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

import com.IxmeRex.sdk_android.R;

public class LoadingDialog {
    private final Activity _activity;
    private AlertDialog dialog;

    public LoadingDialog(Activity activity){
        _activity = activity;
    }

    @SuppressLint("InflateParams")
    public void startLoadingDialog(){
        // Each call builds and shows a fresh dialog and overwrites the stored reference, so only
        // the latest one can later be dismissed. setCancelable(true) lets a back press close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = _activity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.loading_layout, null));
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    public void dismissDialog(){
        // Requires startLoadingDialog to have run first; before that, dialog is null.
        dialog.dismiss();
    }
}
