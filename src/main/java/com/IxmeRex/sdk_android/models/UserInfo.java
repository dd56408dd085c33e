/*
 * Profile filled by Gson from the user-info reply and cached by UserInfoAPI; it has no setters,
 * and toString() turns the same fields back into JSON.
 */
package com.IxmeRex.sdk_android.models;

import com.google.gson.Gson;

public class UserInfo {
    private int userId;
    private String username;
    private String email;
    private boolean linkNextId;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLinkNextId() {
        return linkNextId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
