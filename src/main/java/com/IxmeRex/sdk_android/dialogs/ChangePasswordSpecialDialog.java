/*
 * Last step of the forgot-password flow: sends ResetPasswordAPI with the code held in verifyCode
 * and the new password typed twice, then opens the login screen on success.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.MessageAPI;
import com.IxmeRex.sdk_android.apis.ResetPasswordAPI;
import com.IxmeRex.sdk_android.dialogs.core.FormDialog;

/**
 * Sets a new password with the forgot-password code; verifyCode is set by the caller before
 * show().
 */
public class ChangePasswordSpecialDialog extends FormDialog {

    /**
     * If left null, the request carries no verify_code key.
     */
    public String verifyCode;

    public ChangePasswordSpecialDialog(Context context) {
        super(context, R.layout.activity_change_password_special);
    }

    @Override
    protected Dialog back() {
        // Back returns to the email step, not to the code step.
        return new ForgotPasswordDialog(_context);
    }

    @Override
    protected MessageAPI request() {
        return new ResetPasswordAPI(_context, verifyCode, text(R.id.password_input),
                text(R.id.confirm_password_input));
    }

    @Override
    protected Dialog next() {
        return new LoginDialog(_context);
    }
}
