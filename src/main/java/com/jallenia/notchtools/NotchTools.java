/*
 * Shared full-screen helper: one eager instance, a method that sets the window flags, and an
 * overload that does the same and then reports NotchUtil's notch values through a callback.
 */
package com.jallenia.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.jallenia.notchtools.core.NotchProperty;
import com.jallenia.notchtools.core.OnNotchCallBack;
import com.jallenia.util.NotchUtil;

/**
 * Makes the game's window full screen and lays it into the display cutout.
 */
public class NotchTools {
    private static final NotchTools fullScreenTools = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return fullScreenTools;
    }

    public void fullScreenUseStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cutout modes exist only from Android 9 (API 28); older versions get just the full-screen
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed attributes must be set back on the window for the cutout mode to apply.
            window.setAttributes(attributes);
        }
    }

    public void fullScreenUseStatus(Activity activity, OnNotchCallBack notchCallBack) {
        fullScreenUseStatus(activity);
        // The callback runs right away on the calling thread, after the flags are set.
        notchCallBack.onNotchPropertyCallback(new NotchProperty(NotchUtil.hasNotchInScreen(),
                NotchUtil.getNotchPixelSize_height(), NotchUtil.getNotchPixelSize_width()));
    }
}
