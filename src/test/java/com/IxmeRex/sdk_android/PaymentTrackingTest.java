/*
 * Robolectric tests of purchases, product lookup, analytics tracking and push messages through
 * GameSDK. signedIn starts the activity, signs in as guest and registers gem_pack with
 * StoreStandIn, which the purchase tests then buy. Tracking checks read logged lines by tag, such
 * as FirebaseAnalytics and AppEventsLogger.
 */
package com.IxmeRex.sdk_android;

import static com.jallenia.zoo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.IxmeRex.sdk_android.dialogs.LoginDialog;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.IxmeRex.sdk_android.services.PushNotificationService;
import com.android.billingclient.api.StoreStandIn;
import com.google.firebase.messaging.RemoteMessage;
import com.jallenia.zoo.StartActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaymentTrackingTest {

    @After
    public void tearDown() {
        stop();
    }

    private StartActivity signedIn() throws Exception {
        StartActivity activity = start();
        // Sets ANDROID_ID before the guest click, as AccountTest does, so guest login runs with a
        // fixed device id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d1");
        GameSDK.getInstance().login();
        click(waitForDialog(LoginDialog.class), R.id.guest_login_btn);
        unity("OnLoginSuccess");
        // Registers the product with a title, price and currency. GetProductIdInfo later reports
        // it under its title, as price and currency joined by a space.
        StoreStandIn.registerProduct("gem_pack", "Gem pack", "$0.99", "USD");
        return activity;
    }

    /**
     * Without setNextPurchasePaid, a purchase sends OnPaymentInit and then a cancel failure; with
     * it, the same purchase completes. An unknown product fails with a message starting
     * onSkuDetailsResponse: 4 and sends no OnPaymentInit, as the count of two shows.
     */
    @Test
    public void paymentIsUnpaidUnlessSetPaid() throws Exception {
        signedIn();
        GameSDK.getInstance().payment("gem_pack", "s1", "r1", "player");
        assertEquals("Order created", unity("OnPaymentInit"));
        assertEquals("User canceled the purchase", unity("OnPaymentFail"));

        StoreStandIn.setNextPurchasePaid();
        GameSDK.getInstance().payment("gem_pack", "s1", "r1", "player");
        assertEquals("Payment completed", unity("OnPaymentCompleted"));

        GameSDK.getInstance().payment("unknown", "s1", "r1", "player");
        assertTrue(unity("OnPaymentFail").startsWith("onSkuDetailsResponse: 4"));
        assertEquals(2, sent("OnPaymentInit").size());
    }

    @Test
    public void resumeFinishesUnconsumedPurchase() throws Exception {
        signedIn();
        GameSDK.getInstance().payment("gem_pack", "s1", "r1", "player");
        unity("OnPaymentFail");
        // Marks gem_pack as owned but not finished, so the next resume has a purchase to complete.
        StoreStandIn.addOwnedPurchase("gem_pack");

        // The first resume completes the purchase. The second, once the main looper has run any
        // queued work, must not send OnPaymentCompleted again.
        controller.pause().resume();
        assertEquals("Payment completed", unity("OnPaymentCompleted"));
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, sent("OnPaymentCompleted").size());
    }

    @Test
    public void productInfoForKnownProducts() throws Exception {
        signedIn();
        StoreStandIn.registerProduct("gold", "Gold", "$4.99", "USD");
        JSONObject info = GameSDK.getInstance().GetProductIdInfo(Arrays.asList("gem_pack", "gold", "unknown"));
        assertEquals("$0.99 USD", info.getString("Gem pack"));
        assertEquals("$4.99 USD", info.getString("Gold"));
        // The unknown id is left out rather than given an entry, so only two keys remain.
        assertEquals(2, info.length());
    }

    @Test
    public void trackingReachesFirebaseAndFacebook() throws Exception {
        // Starts from a link carrying utm parameters, which are logged as campaign_details with
        // campaign=spring, alongside app_open.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/?utm_source=ads&utm_medium=cpc&utm_campaign=spring")));
        waitFor("campaign", () -> logged("FirebaseAnalytics", "logEvent campaign_details"));
        assertTrue(logged("FirebaseAnalytics", "logEvent app_open"));
        assertTrue(logged("FirebaseAnalytics", "campaign=spring"));

        GameSDK sdk = GameSDK.getInstance();
        // trackEvent's event name reaches both FirebaseAnalytics and AppEventsLogger.
        sdk.trackEvent("{\"event\":\"tutorial_done\"}");
        assertTrue(logged("FirebaseAnalytics", "logEvent tutorial_done"));
        assertTrue(logged("AppEventsLogger", "logEvent tutorial_done"));

        // Type 4 maps to LevelUp, and the fields go out as role_name, level and pay_amount. Type
        // 14 maps to Unknown, and JSON with no type logs a parse error under ContentValues.
        sdk.trackEventRole("{\"type\":\"4\",\"roleName\":\"Kai\",\"level\":\"12\",\"payamount\":\"5\"}");
        assertTrue(logged("FirebaseAnalytics", "logEvent LevelUp"));
        assertTrue(logged("AppEventsLogger", "role_name=Kai"));
        assertTrue(logged("FirebaseAnalytics", "level=12"));
        assertTrue(logged("FirebaseAnalytics", "pay_amount=5"));
        sdk.trackEventRole("{\"type\":\"14\"}");
        assertTrue(logged("FirebaseAnalytics", "logEvent Unknown"));
        sdk.trackEventRole("{}");
        assertTrue(logged("ContentValues", "Error parsing JSON in trackEventRole"));

        // The login type is sent as user_type in lower case.
        sdk.trackEventReg("{\"event\":\"register\"}", 7, LoginType.GOOGLE);
        assertTrue(logged("FirebaseAnalytics", "user_type=google"));

        // A numeric price goes to logPurchase and the order id to Firebase. The calls with a null
        // and a non-numeric price assert nothing and pass as long as neither throws.
        sdk.trackEventPurchase("{\"event\":\"purchase\"}", "7", "r1", "s1", "12", "0.99", "VND", "gem_pack", "gems", "42");
        assertTrue(logged("AppEventsLogger", "logPurchase 0.99"));
        assertTrue(logged("FirebaseAnalytics", "orderId=42"));
        sdk.trackEventPurchase("{\"event\":\"purchase\"}", "7", "r1", "s1", "12", null, "VND", "gem_pack", "gems", "43");
        sdk.trackEventPurchase("{\"event\":\"purchase\"}", "7", "r1", "s1", "12", "free", "VND", "gem_pack", "gems", "44");
    }

    @Test
    public void tokenAndInstanceIdAreFetchedAtStart() throws Exception {
        start();
        // FirebaseID is filled in after start, so the test waits for it; the token is logged under
        // the PushNotificationService SDK tag.
        waitFor("app instance id", () -> GameSDK.getInstance().FirebaseID != null);
        assertTrue(logged("PushNotificationService SDK", "Token: "));
    }

    @Test
    public void pushMessageShowsNotificationThatOpensTheApp() throws Exception {
        StartActivity activity = start();
        String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.POST_NOTIFICATIONS));
        // A data-only message, with no notification title or body, posts nothing.
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("gift", "gold");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Adding gcm.notification title and body makes the same message post a notification whose
        // tap intent opens StartActivity.
        data.putString("gcm.notification.title", "Daily gift");
        data.putString("gcm.notification.body", "Come back for gold");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Daily gift", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());

        // A new token is logged under a different tag from the token fetched at start.
        service.onNewToken("new-token");
        assertTrue(logged("PushNotificationService Service", "Token: new-token"));
    }
}
