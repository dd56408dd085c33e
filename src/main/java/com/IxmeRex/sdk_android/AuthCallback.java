package com.IxmeRex.sdk_android;

import com.IxmeRex.sdk_android.models.UserLogin;

/**
 * The game's listener for SDK events, registered with AccountListenerService before GameSDK.init.
 */
public interface AuthCallback {
    void onLoginSuccess(UserLogin userLogin);

    void onLogoutSuccess();

    void onDeleteAccountSuccess();

    void onPaymentInit(String message);

    void onPaymentCompleted(String message);

    void onPaymentFail(String message);
}
