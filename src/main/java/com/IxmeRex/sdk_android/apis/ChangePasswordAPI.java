package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordAPI extends BaseAPI {

    private final String _oldPassword;
    private final String _password;
    private final String _confirmPassword;
    private MessageResponseListener _listener;

    public ChangePasswordAPI(Context context, String oldPassword, String password, String confirmPassword) {
        super(context, "change-password");
        _oldPassword = oldPassword;
        _password = password;
        _confirmPassword = confirmPassword;
    }

    public void setListener(MessageResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject()
                .put("old_password", _oldPassword)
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
