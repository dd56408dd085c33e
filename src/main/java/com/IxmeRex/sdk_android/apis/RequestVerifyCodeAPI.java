/*
 * Asks the server for a verify code for the given email; the reply is only a message.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.models.enums.VerifyCodeType;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVerifyCodeAPI extends MessageAPI {

    private final String _email;
    private final VerifyCodeType _type;

    public RequestVerifyCodeAPI(Context context, String email, VerifyCodeType type) {
        super(context, "verify-code");
        _email = email;
        _type = type;
    }

    @Override
    protected JSONObject body() throws JSONException {
        // The type goes out as its toString() form, next to the email in the same JSON object.
        return new JSONObject().put("email", _email).put("type", _type.toString());
    }
}
