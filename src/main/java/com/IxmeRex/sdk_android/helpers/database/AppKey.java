/*
 * Names of the stored preference entries, used as keys by DatabaseHelper.
 */
package com.IxmeRex.sdk_android.helpers.database;

public enum AppKey {
    AUTH, USER_ID, USER_NAME, SERVER_ID, ACCESS_TOKEN, REFRESH_TOKEN, EXPIRES_INT, NOTIFY, LOGIN_TYPE,
}
