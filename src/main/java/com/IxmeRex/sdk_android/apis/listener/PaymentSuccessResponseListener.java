package com.IxmeRex.sdk_android.apis.listener;

public interface PaymentSuccessResponseListener {
    void onSuccess(String message);

    void onError(String message);
}
