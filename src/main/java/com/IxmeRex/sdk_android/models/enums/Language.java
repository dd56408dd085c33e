/*
 * Languages the SDK can switch to; toString() returns the code that Utilities.setLocal turns into
 * a Locale.
 */
package com.IxmeRex.sdk_android.models.enums;

public enum Language {
    ENGLISH("en"),
    VIETNAMESE("vi");

    private final String text;

    Language(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
