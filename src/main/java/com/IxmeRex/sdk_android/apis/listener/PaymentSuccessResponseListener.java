/*
 * Same two callbacks as MessageResponseListener, with no members of its own.
 */
package com.IxmeRex.sdk_android.apis.listener;

public interface PaymentSuccessResponseListener extends MessageResponseListener {
}
