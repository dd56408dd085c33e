/*
 * Lists two purposes of a verification code, each with the lowercase text that toString returns.
 */
package com.IxmeRex.sdk_android.models.enums;

public enum VerifyCodeType {
    FORGOT_PASSWORD("forgot_password"),
    LINK_EMAIL("link_email");

    private final String text;

    VerifyCodeType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
