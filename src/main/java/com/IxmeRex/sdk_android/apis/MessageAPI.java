/*
 * Shared reply handling for every request whose answer carries only a message string.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is only the server's message.
 */
public abstract class MessageAPI extends BaseAPI {

    private MessageResponseListener _listener;

    protected MessageAPI(Context context, String path) {
        super(context, path);
    }

    /**
     * Must be called before Request(); both callbacks use the listener without a null check.
     */
    public void setListener(MessageResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // A 200 reply with no message field throws here and so becomes an onError call through
        // BaseAPI.
        _listener.onSuccess(response.getString("message"));
    }

    @Override
    protected void onError(String message) {
        _listener.onError(message);
    }
}
