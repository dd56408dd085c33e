package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailAPI extends BaseAPI {

    private final String _email;
    private final String _verifyCode;
    private MessageResponseListener _listener;

    public UpdateEmailAPI(Context context, String email, String verifyCode) {
        super(context, "update-email");
        _email = email;
        _verifyCode = verifyCode;
    }

    public void setListener(MessageResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject().put("email", _email).put("verify_code", _verifyCode);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        _listener.onSuccess(response.getString("message"));
    }

    @Override
    protected void onError(String message) {
        _listener.onError(message);
    }
}
