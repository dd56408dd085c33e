/*
 * Sets a new password using a verify code instead of the old password; the reply is only a
 * message.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordAPI extends MessageAPI {

    private final String _verifyCode;
    private final String _password;
    private final String _confirmPassword;

    public ResetPasswordAPI(Context context, String verifyCode, String password, String confirmPassword) {
        super(context, "reset-password");
        _verifyCode = verifyCode;
        _password = password;
        _confirmPassword = confirmPassword;
    }

    @Override
    protected JSONObject body() throws JSONException {
        // A null verify code leaves the verify_code key out, because org.json's put removes the
        // key when the value is null.
        return new JSONObject()
                .put("verify_code", _verifyCode)
                .put("password", _password)
                .put("confirm_password", _confirmPassword);
    }
}
