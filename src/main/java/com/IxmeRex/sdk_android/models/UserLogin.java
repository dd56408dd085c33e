/*
 * Immutable result of a sign-in or sign-up, built by SignInAPI from the reply and passed to the
 * listener; its token is the one stored in DatabaseHelper.
 */
package com.IxmeRex.sdk_android.models;

public class UserLogin {
    private final int userId;
    private final String accessToken;
    private final String username;

    public UserLogin(int userId, String accessToken, String username) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.username = username;
    }

    public int getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }
}
