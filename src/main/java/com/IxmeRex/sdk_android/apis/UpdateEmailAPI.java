/*
 * Changes the account's email, sending the new address with a verify code; the reply is only a
 * message.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailAPI extends MessageAPI {

    private final String _email;
    private final String _verifyCode;

    public UpdateEmailAPI(Context context, String email, String verifyCode) {
        super(context, "update-email");
        _email = email;
        _verifyCode = verifyCode;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject().put("email", _email).put("verify_code", _verifyCode);
    }
}
