package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountAPI extends BaseAPI {

    private MessageResponseListener _listener;

    public DeleteAccountAPI(Context context) {
        super(context, "delete-account");
    }

    public void setListener(MessageResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() {
        return new JSONObject();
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
