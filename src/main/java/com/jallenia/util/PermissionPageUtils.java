package com.jallenia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user grants what was refused.
 */
public class PermissionPageUtils {
    private static Activity mActivity;

    public static void SetPermissionContext(Activity activity) {
        mActivity = activity;
    }

    public static void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
    }
}
