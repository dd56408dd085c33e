/*
 * First step of the forgot-password flow: sends the typed email with the FORGOT_PASSWORD type and,
 * once the server answers with success, opens VerifyCodeDialog; back returns to the login screen.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.MessageAPI;
import com.IxmeRex.sdk_android.apis.RequestVerifyCodeAPI;
import com.IxmeRex.sdk_android.dialogs.core.FormDialog;
import com.IxmeRex.sdk_android.models.enums.BackScreenType;
import com.IxmeRex.sdk_android.models.enums.VerifyCodeType;

/**
 * Asks the server to mail a forgot-password code, then moves on to the code screen.
 */
public class ForgotPasswordDialog extends FormDialog {

    public ForgotPasswordDialog(Context context) {
        super(context, R.layout.activity_forgot_password);
    }

    @Override
    protected Dialog back() {
        return new LoginDialog(_context);
    }

    @Override
    protected MessageAPI request() {
        return new RequestVerifyCodeAPI(_context, text(R.id.email_input), VerifyCodeType.FORGOT_PASSWORD);
    }

    @Override
    protected Dialog next() {
        // A new VerifyCodeDialog is built for each success and shown before FormDialog dismisses
        // this form.
        return new VerifyCodeDialog(_context, BackScreenType.FORGOT_PASSWORD_DIALOG);
    }
}
