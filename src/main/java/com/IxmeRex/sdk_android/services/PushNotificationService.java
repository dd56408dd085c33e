/*
 * Receives Firebase Cloud Messaging events. Incoming messages are logged, and one that carries a
 * notification part is shown as a local notification that opens the app's launch activity. A new
 * registration token is only logged. sendNotification sets up the notification channel, a
 * PendingIntent and the notification on every call.
 */
package com.IxmeRex.sdk_android.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.IxmeRex.sdk_android.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushNotificationService extends FirebaseMessagingService {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Handle the received FCM message

        String from = remoteMessage.getFrom();
        Log.d(TAG, "From: " + from);

        // The data payload is only logged; it does not affect what is shown.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            Log.d(TAG, "Message data payload: " + data);
        }

        // Check if a notification message is present
        if (remoteMessage.getNotification() != null) {

            // Only the title and body of the notification part are used, so a message with data
            // alone shows nothing.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            this.sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Handle the newly generated FCM token
        this.sendFCMTokenToServer(token);
    }

    /**
     * Only writes the token to the log under a fixed tag; no network call is made here.
     */
    public void sendFCMTokenToServer(String token) {
        Log.d("PushNotificationService Service", "Token: " + token);
    }

    private void sendNotification(String title, String messageBody) {
        try {
            // Get the default notification sound
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Get the notification manager
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Check if the device is running Android Oreo or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This id must match the channel id passed to NotificationCompat.Builder below.
                // Otherwise, on Oreo and later, the notification would go to a channel that was
                // never created.
                String channelId = "com.IxmeRex.sdk_android.SDK_ANDROID";
                // Create a notification channel (required for Android Oreo and higher)
                NotificationChannel channel = new NotificationChannel(
                        channelId, "sdk_android_372", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DESCRIPTION");
                // Creating a channel that already exists does not add a second one, so calling
                // this for every message is harmless.
                notificationManager.createNotificationChannel(channel);
            }
            // The cast to int keeps the low 32 bits of the clock, so the value may be negative. It
            // serves as both request code and notification id, so notifications sent at different
            // milliseconds do not replace one another.
            int timestamp = (int) System.currentTimeMillis();
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the launch activity to the
            // front instead of stacking a new one on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent;
            // From Android 12, a PendingIntent must state its mutability, so that branch adds
            // FLAG_MUTABLE; older versions take no flags here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, timestamp, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, timestamp, intent, 0);
            }
            // Build the notification
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "com.IxmeRex.sdk_android.SDK_ANDROID")
                            .setSmallIcon(R.drawable.ic_next_game)
                            .setColor(getResources().getColor(R.color.white_light))
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setStyle(new NotificationCompat.BigTextStyle())
                            .setSound(defaultSoundUri)
                            .setGroup("com.IxmeRex.sdk_android")
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);

            // Show the notification
            notificationManager.notify(timestamp, notificationBuilder.build());
        } catch (NullPointerException e) { // the app has no launcher Activity to open
            e.printStackTrace();
        }
    }
}
