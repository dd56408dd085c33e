/*
 * Receives the order id from InAppPayCreateAPI, or the error text.
 */
package com.IxmeRex.sdk_android.apis.listener;

public interface PaymentInitResponseListener {
    void onSuccess(int orderId, String message);

    void onError(String message);
}
