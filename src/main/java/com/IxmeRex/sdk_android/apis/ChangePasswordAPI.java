/*
 * Sends change-password with the old password and the new one typed twice; the reply is only a
 * message, handled by MessageAPI.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordAPI extends MessageAPI {

    private final String _oldPassword;
    private final String _password;
    private final String _confirmPassword;

    public ChangePasswordAPI(Context context, String oldPassword, String password, String confirmPassword) {
        super(context, "change-password");
        _oldPassword = oldPassword;
        _password = password;
        _confirmPassword = confirmPassword;
    }

    @Override
    protected JSONObject body() throws JSONException {
        // Both new-password fields are sent as typed; nothing here compares them, so any mismatch
        // is reported by the server's reply.
        return new JSONObject()
                .put("old_password", _oldPassword)
                .put("password", _password)
                .put("confirm_password", _confirmPassword);
    }
}
