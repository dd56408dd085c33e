/*
 * Stores session data in a single shared preference store, reached through a lazily created
 * singleton: tokens, user id, login type, the user record and a notification list. Structured
 * values are kept as JSON strings. The literal "{}" means that no record or list is stored, and
 * the getters turn it into null. getInstance(Context) must run once before the no-argument
 * getInstance is used.
 */
package com.IxmeRex.sdk_android.helpers;

import android.content.Context;

import com.IxmeRex.sdk_android.helpers.database.AppKey;
import com.IxmeRex.sdk_android.helpers.database.AppPreferencesEnum;
import com.IxmeRex.sdk_android.models.Notify;
import com.IxmeRex.sdk_android.models.UserInfo;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DatabaseHelper {
    /**
     * volatile makes a published instance visible to other threads. Creation in
     * getInstance(Context) is not synchronized.
     */
    private static volatile DatabaseHelper _instance = null;
    private final AppPreferencesEnum db;

    public static DatabaseHelper getInstance() {
        // Throws instead of returning null if no instance has been created yet.
        if (_instance == null)
            throw new java.lang.IllegalArgumentException("Should use getInstance(Context) at least once before using this method.");
        return DatabaseHelper._instance;
    }

    public static DatabaseHelper getInstance(final Context context) {
        // Only the first call's context builds the store. Later contexts are ignored.
        if (_instance == null)
            _instance = new DatabaseHelper(context);
        return _instance;
    }

    private DatabaseHelper(final Context context) {
        this.db = AppPreferencesEnum.getInstance(context);
    }

    public void setAccessToken(final String accessToken) {
        this.db.put(AppKey.ACCESS_TOKEN, accessToken);
    }

    public String getAccessToken() {
        return this.db.getString(AppKey.ACCESS_TOKEN, "");
    }

    public void setRefreshToken(final String refreshToken) {
        this.db.put(AppKey.REFRESH_TOKEN, refreshToken);
    }

    public String getRefreshToken() {
        return this.db.getString(AppKey.REFRESH_TOKEN, "");
    }

    public void setUserId(final int userId) {
        this.db.put(AppKey.USER_ID, userId);
    }

    public int getUserId() {
        // Returns -1 when no user id has been saved.
        return this.db.getInt(AppKey.USER_ID, -1);
    }

    public void setLoginType(final LoginType loginType) {
        this.db.put(AppKey.LOGIN_TYPE, loginType.toString());
    }

    public LoginType getLoginType() {
        // Falls back to NEXT_ID when no login type has been saved.
        return LoginType.fromString(this.db.getString(AppKey.LOGIN_TYPE, LoginType.NEXT_ID.toString()));
    }

    public void setUserInfo(final UserInfo userInfo) {
        if (userInfo == null) {
            // "{}" is the sentinel that getUserInfo reads back as null.
            this.db.put(AppKey.AUTH, "{}");
        }
        else {
            // getUserInfo parses this string with Gson into UserInfo, so it depends on toString
            // producing matching JSON.
            this.db.put(AppKey.AUTH, userInfo.toString());
        }
    }

    public UserInfo getUserInfo() {
        try {
            final Gson gson = new Gson();
            final String json = this.db.getString(AppKey.AUTH, "{}");
            // The sentinel yields null. A parse failure is caught below and also yields null, so
            // callers cannot tell the two apart.
            return json.contentEquals("{}") ? null : gson.fromJson(json, UserInfo.class);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void clearUserInfo() {
        this.db.put(AppKey.AUTH, "{}");
    }

    // Notifications
    public void setNotification(final ArrayList<Notify> notifications) {
        if (notifications == null) {
            // Stores the "{}" sentinel rather than an empty JSON array. Otherwise the list is
            // stored as a JSON array.
            this.db.put(AppKey.NOTIFY, "{}");
        }
        else {
            final Gson gson = new Gson();
            final String json = gson.toJson(notifications);
            this.db.put(AppKey.NOTIFY, json);
        }
    }

    public void addNotification(final Notify notification) {
        // Read-modify-write of the whole list. A null notification leaves the stored list
        // unchanged, and a missing list starts empty, so the first add stores a one-element array.
        ArrayList<Notify> notifications = this.getNotifications();
        if (notification != null) {
            if (notifications == null) notifications = new ArrayList<>();
            notifications.add(notification);

            final Gson gson = new Gson();
            final String json = gson.toJson(notifications);
            this.db.put(AppKey.NOTIFY, json);
        }
    }

    public ArrayList<Notify> getNotifications() {
        try {
            final Gson gson = new Gson();
            final String json = this.db.getString(AppKey.NOTIFY, "{}");
            // The TypeToken keeps the generic ArrayList<Notify> type so Gson builds Notify
            // elements.
            return json.contentEquals("{}") ? null : gson.fromJson(json, new TypeToken<ArrayList<Notify>>() {}.getType());
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void clearNotifications() {
        this.db.put(AppKey.NOTIFY, "{}");
    }

    public void clearDatabase() {
        // Clears the whole backing store, tokens and user data included, not just notifications.
        this.db.clear();
    }
    // Fine Notifications
}
