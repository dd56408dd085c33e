/*
 * Opens a payment order on the server for a product, tagged with the game role, server and
 * username, and hands the new order id and the server's message to a PaymentInitResponseListener.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.PaymentInitResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPayCreateAPI extends BaseAPI {

    private final String _productId;
    private final String _roleId;
    private final String _serverId;
    private final String _username;
    private PaymentInitResponseListener _listener;

    public InAppPayCreateAPI(Context context, String productId, String roleId, String serverId, String username) {
        super(context, "payment-create");
        _productId = productId;
        _roleId = roleId;
        _serverId = serverId;
        _username = username;
    }

    /**
     * Must be set before Request(), because both callbacks call the listener without a null check.
     */
    public void setListener(PaymentInitResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject()
                .put("product_id", _productId)
                .put("role_id", _roleId)
                .put("server_id", _serverId)
                .put("username", _username);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // Reads data.order_id as an int and the top-level message; if either is missing, the
        // JSONException is turned into onError by BaseAPI.
        _listener.onSuccess(response.getJSONObject("data").getInt("order_id"), response.getString("message"));
    }

    @Override
    protected void onError(String message) {
        _listener.onError(message);
    }
}
