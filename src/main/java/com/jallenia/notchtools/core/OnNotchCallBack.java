/*
 * Receives the NotchProperty built by NotchTools right after it sets full screen.
 */
package com.jallenia.notchtools.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
