/*
 * Enum singleton around one private SharedPreferences file, with string and int values stored
 * under each AppKey's constant name.
 */
package com.IxmeRex.sdk_android.helpers.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store: one SharedPreferences file, keyed by AppKey.
 */
public enum AppPreferencesEnum {
    INSTANCE;

    private SharedPreferences preferences;

    public static AppPreferencesEnum getInstance(final Context context) {
        // Runs on every call and rebinds the file from the given context, so getInstance must be
        // called at least once before any put or get.
        INSTANCE.preferences = context.getSharedPreferences("sdk_android_preferences", Context.MODE_PRIVATE);
        return INSTANCE;
    }

    public void put(final AppKey key, final String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        this.preferences.edit().putString(key.name(), value).apply();
    }

    public void put(final AppKey key, final int value) {
        this.preferences.edit().putInt(key.name(), value).apply();
    }

    public String getString(final AppKey key, final String defaultValue) {
        // Keys are AppKey constant names, so renaming a constant loses the value stored under the
        // old name.
        return this.preferences.getString(key.name(), defaultValue);
    }

    public int getInt(final AppKey key, final int defaultValue) {
        return this.preferences.getInt(key.name(), defaultValue);
    }

    public void clear() {
        this.preferences.edit().clear().apply();
    }
}
