/*
 * Callbacks of MessageAPI requests, run on the main thread with the server's message.
 */
package com.IxmeRex.sdk_android.apis.listener;

public interface MessageResponseListener {
    void onSuccess(String message);

    void onError(String message);
}
