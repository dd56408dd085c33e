/*
 * Lists login methods, each carrying the lowercase text that toString returns.
 */
package com.IxmeRex.sdk_android.models.enums;

public enum LoginType {
    QUICK("quick"),
    GOOGLE("google"),
    FACEBOOK("facebook"),
    APPLE("apple"),
    NEXT_ID("next_id");

    private final String text;

    LoginType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Matches text against each constant's text, ignoring case. For example, "Google" gives
     * GOOGLE, while null or unmatched text gives null.
     */
    public static LoginType fromString(String text) {
        if (text != null) {
            for (LoginType b : LoginType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
}
