/*
 * Sends link-account with a new username and a password typed twice, for the account whose token
 * BaseAPI attaches; only the server's message comes back.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccountAPI extends MessageAPI {

    private final String _username;
    private final String _password;
    private final String _confirmPassword;

    public LinkAccountAPI(Context context, String username, String password, String confirmPassword) {
        super(context, "link-account");
        _username = username;
        _password = password;
        _confirmPassword = confirmPassword;
    }

    @Override
    protected JSONObject body() throws JSONException {
        // Keys use the server's snake_case names; the two passwords are sent without being
        // compared.
        return new JSONObject()
                .put("username", _username)
                .put("password", _password)
                .put("confirm_password", _confirmPassword);
    }
}
