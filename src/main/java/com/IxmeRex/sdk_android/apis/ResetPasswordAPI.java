package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordAPI extends BaseAPI {

    private final String _verifyCode;
    private final String _password;
    private final String _confirmPassword;
    private MessageResponseListener _listener;

    public ResetPasswordAPI(Context context, String verifyCode, String password, String confirmPassword) {
        super(context, "reset-password");
        _verifyCode = verifyCode;
        _password = password;
        _confirmPassword = confirmPassword;
    }

    public void setListener(MessageResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject()
                .put("verify_code", _verifyCode)
                .put("password", _password)
                .put("confirm_password", _confirmPassword);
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
