package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccountAPI extends BaseAPI {

    private final String _username;
    private final String _password;
    private final String _confirmPassword;
    private MessageResponseListener _listener;

    public LinkAccountAPI(Context context, String username, String password, String confirmPassword) {
        super(context, "link-account");
        _username = username;
        _password = password;
        _confirmPassword = confirmPassword;
    }

    public void setListener(MessageResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject()
                .put("username", _username)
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
