package com.IxmeRex.sdk_android.dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.IxmeRex.sdk_android.R;

/**
 * Base of the SDK's dialogs: shows and hides the layout's loadingView while a request runs.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public void showLoadingView() {
        setLoadingVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        setLoadingVisibility(View.GONE);
    }

    private void setLoadingVisibility(int visibility) {
        View loadingView = findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }
}
