/*
 * Keeps device state in public statics for the game to read: a battery percentage that a
 * battery-change receiver rewrites once registered, and a stored orientation value. Both stay at
 * -1 until first updated.
 */
package com.jallenia.zoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Device state that the game reads: the battery level in percent and the last sideways
 * orientation reported by StartActivity.
 */
public class AndroidTools {
    public static int batteryLevel = -1;
    public static float deviceOrientation = -1.0f;

    private static final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer scaling to percent: level 45 on scale 50 gives 90, and level 1 on scale 3
            // gives 33.
            batteryLevel = level * 100 / scale;
        }
    };

    public static void registerBatteryReceiver(Context context) {
        // The battery-changed broadcast is sticky, so registering also delivers the current level
        // at once.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void unresigterBatteryReceiver(Context context) {
        context.unregisterReceiver(batteryReceiver);
    }

    public static void setDeviceOrientation(float orientation) {
        deviceOrientation = orientation;
    }
}
