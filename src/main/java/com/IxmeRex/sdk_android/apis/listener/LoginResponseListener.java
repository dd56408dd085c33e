/*
 * Receives the UserLogin built by SignInAPI or SignUpAPI, or the error text.
 */
package com.IxmeRex.sdk_android.apis.listener;

import com.IxmeRex.sdk_android.models.UserLogin;

public interface LoginResponseListener {
    void onSuccess(UserLogin userLogin);

    void onError(String message);
}
