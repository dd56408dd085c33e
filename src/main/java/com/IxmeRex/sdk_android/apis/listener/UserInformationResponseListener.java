/*
 * Receives the profile parsed and cached by UserInfoAPI, or the error text.
 */
package com.IxmeRex.sdk_android.apis.listener;

import com.IxmeRex.sdk_android.models.UserInfo;

public interface UserInformationResponseListener {
    void onSuccess(UserInfo userInfo);

    void onError(String message);
}
