/*
 * Fetches the signed-in user's profile with an empty body, caches it in DatabaseHelper and then
 * passes it to the listener.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.UserInformationResponseListener;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.models.UserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPI extends BaseAPI {

    private UserInformationResponseListener _listener;

    public UserInfoAPI(Context context) {
        super(context, "user-info");
    }

    public void setListener(UserInformationResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() {
        return new JSONObject();
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // Gson fills UserInfo by field name from data, so userId, username, email and linkNextId
        // must match the server's keys; a missing key leaves 0, null or false.
        UserInfo userInfo = new Gson().fromJson(response.getJSONObject("data").toString(), UserInfo.class);
        DatabaseHelper.getInstance().setUserInfo(userInfo);
        _listener.onSuccess(userInfo);
    }

    @Override
    protected void onError(String message) {
        _listener.onError(message);
    }
}
