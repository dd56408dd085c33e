/*
 * Immutable holder for NotchUtil's results; the constructor takes height before width, matching
 * the call in NotchTools.
 */
package com.jallenia.notchtools.core;

/**
 * What NotchUtil reports of the screen's notch.
 */
public class NotchProperty {
    private final boolean notch;
    private final int notchHeight;
    private final int notchWidth;

    public NotchProperty(boolean notch, int notchHeight, int notchWidth) {
        this.notch = notch;
        this.notchHeight = notchHeight;
        this.notchWidth = notchWidth;
    }

    public boolean isNotch() {
        return notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public int getNotchWidth() {
        return notchWidth;
    }
}
