/*
 * Reports a finished store purchase for an order opened earlier: the order id, product, the
 * billing library's purchase token, and the same username, role and server fields used when the
 * order was created.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPaySuccessAPI extends MessageAPI {

    private final int _orderId;
    private final String _productId;
    private final Purchase _purchase;
    private final String _username;
    private final String _roleId;
    private final String _serverId;

    public InAppPaySuccessAPI(Context context, int orderId, String productId, Purchase purchase, String username, String roleId, String serverId) {
        super(context, "payment-success");
        _orderId = orderId;
        _productId = productId;
        _purchase = purchase;
        _username = username;
        _roleId = roleId;
        _serverId = serverId;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject()
                .put("order_id", _orderId)
                .put("product_id", _productId)
                .put("purchase_token", _purchase.getPurchaseToken())
                .put("username", _username)
                .put("role_id", _roleId)
                .put("server_id", _serverId);
    }
}
