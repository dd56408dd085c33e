// Stand-in for the Facebook SDK's FacebookSdk: the start-up switches, kept in fields.
package com.facebook;

public class FacebookSdk {

    private static boolean autoLogAppEventsEnabled;
    private static boolean advertiserIDCollectionEnabled;
    private static boolean autoInitEnabled;
    private static boolean fullyInitialized;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /**
     * This stub only sets a flag, while the Facebook SDK's call initializes the SDK.
     */
    public static void fullyInitialize() {
        fullyInitialized = true;
    }
}
