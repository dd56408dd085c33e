/*
 * Callback pair for the confirm and cancel outcomes, each receiving the Dialog involved.
 */
package com.IxmeRex.sdk_android.dialogs.listener;

import android.app.Dialog;

public interface DialogConfirmListener {
    void OK(final Dialog dialog);
    void Cancel(final Dialog dialog);
}
