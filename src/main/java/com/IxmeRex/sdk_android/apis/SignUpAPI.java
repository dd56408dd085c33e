/*
 * Creates an account and signs it in with one call: the body extends the sign-in body, and the
 * reply goes through SignInAPI.onSuccess, storing the tokens with the given login type.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import com.IxmeRex.sdk_android.models.enums.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpAPI extends SignInAPI {

    private final String _confirmPassword;
    private final String _socialId;
    private final String _email;

    public SignUpAPI(Context context, String username, String password, String confirmPassword, LoginType loginType, String socialId, String email) {
        super(context, "sign-up", username, password, loginType);
        _confirmPassword = confirmPassword;
        _socialId = socialId;
        _email = email;
    }

    @Override
    protected JSONObject body() throws JSONException {
        // Starts from the username and password in super.body(); a null social id or email is left
        // out of the JSON.
        return super.body()
                .put("confirm_password", _confirmPassword)
                .put("login_type", _loginType.toString())
                .put("social_id", _socialId)
                .put("email", _email);
    }
}
