/*
 * Form that sends ChangePasswordAPI with the three password fields; back returns to the user
 * information screen, and success only closes the form since next() is not overridden.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.ChangePasswordAPI;
import com.IxmeRex.sdk_android.apis.MessageAPI;
import com.IxmeRex.sdk_android.dialogs.core.FormDialog;

/**
 * Changes the signed-in account's password, given the old one.
 */
public class ChangePasswordDialog extends FormDialog {

    public ChangePasswordDialog(Context context) {
        super(context, R.layout.activity_change_password);
    }

    @Override
    protected Dialog back() {
        return new UserInformationDialog(_context);
    }

    @Override
    protected MessageAPI request() {
        // The fields are read when the agree button is pressed, not when the form opens.
        return new ChangePasswordAPI(_context, text(R.id.old_password_input), text(R.id.password_input),
                text(R.id.confirm_password_input));
    }
}
