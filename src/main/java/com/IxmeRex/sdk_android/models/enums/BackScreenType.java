/*
 * Names two dialogs, one for a forgotten password and one for linking an email.
 */
package com.IxmeRex.sdk_android.models.enums;

public enum BackScreenType {
    FORGOT_PASSWORD_DIALOG,
    LINK_TO_EMAIL_DIALOG,
}
