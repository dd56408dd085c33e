/*
 * Signs in with a username and password. On success it stores the returned tokens, user id and
 * login type in DatabaseHelper, then passes a UserLogin to the listener. SignUpAPI reuses this
 * reply handling with another path and a larger body.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.apis.listener.LoginResponseListener;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.models.enums.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInAPI extends BaseAPI {

    private final String _username;
    private final String _password;
    /**
     * Protected so SignUpAPI can send it in its body; it is also stored on success.
     */
    protected final LoginType _loginType;
    private LoginResponseListener _listener;

    public SignInAPI(Context context, String username, String password) {
        // The public constructor always uses the sign-in path and the NEXT_ID login type.
        this(context, "sign-in", username, password, LoginType.NEXT_ID);
    }

    protected SignInAPI(Context context, String path, String username, String password, LoginType loginType) {
        super(context, path);
        _username = username;
        _password = password;
        _loginType = loginType;
    }

    public void setListener(LoginResponseListener listener) {
        _listener = listener;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject().put("username", _username).put("password", _password);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // Expects data with userId, accessToken, refreshToken and username; the access token is
        // saved before the listener runs, so any request started from the callback already carries
        // it.
        JSONObject data = response.getJSONObject("data");
        int userId = data.getInt("userId");
        String accessToken = data.getString("accessToken");
        DatabaseHelper db = DatabaseHelper.getInstance();
        db.setAccessToken(accessToken);
        db.setRefreshToken(data.getString("refreshToken"));
        db.setUserId(userId);
        db.setLoginType(_loginType);
        _listener.onSuccess(new UserLogin(userId, accessToken, data.getString("username")));
    }

    @Override
    protected void onError(String message) {
        _listener.onError(message);
    }
}
