/*
 * Shared test harness: start() resets SDK singletons, Firebase and Facebook sign-in, the store,
 * the log and the unity() counters, opens an account server on the port of R.string.APP_api_url
 * and drives StartActivity through setup(), keeping server and controller in static fields for the
 * tests. stop() must run after each test to free that port. The wait helpers poll a condition
 * while idling the main looper, and unity() and sent() read GameManager messages back from the
 * "Unity" log tag.
 */
package com.jallenia.zoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.IxmeRex.sdk_android.GameSDK;
import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.services.AccountListenerService;
import com.android.billingclient.api.StoreStandIn;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import accountserver.AccountServer;

/**
 * Starts the app as Android does (StartActivity) beside a fresh account server stand-in, after
 * resetting the SDK's singletons, and waits for the SDK's background requests.
 */
public class TestApp {
    public static AccountServer server;
    public static ActivityController<StartActivity> controller;
    /**
     * Per method name, how many messages unity() has already returned, so each call returns the
     * next one; cleared along with the log in start().
     */
    private static final Map<String, Integer> consumed = new HashMap<>();

    public static StartActivity start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static StartActivity start(Intent intent) throws Exception {
        ReflectionHelpers.setStaticField(GameSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "_instance", null);
        ReflectionHelpers.setStaticField(AccountListenerService.class, "_instance", null);
        FirebaseAuth.getInstance().signOut();
        AccessToken.setCurrentAccessToken(null);
        StoreStandIn.reset();
        ShadowLog.clear();
        consumed.clear();
        // The URL must carry an explicit port: Uri.getPort gives -1 without one, which
        // InetSocketAddress rejects; a URL ending in :8080/ gives 8080.
        String url = RuntimeEnvironment.getApplication().getString(R.string.APP_api_url);
        server = new AccountServer(Uri.parse(url).getPort());
        // Started before setup() so requests the activity makes while starting find the server
        // listening.
        server.start();
        controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        return controller.get();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls 10 ms apart, so about five seconds plus looper time, ending early once
        // the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited for " + what, done.getAsBoolean());
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Waits until the app sends GameManager the method once more, and returns that message. */
    public static String unity(String method) throws InterruptedException {
        int next = consumed.merge(method, 1, Integer::sum);
        waitFor(method + " #" + next, () -> sent(method).size() >= next);
        // Strips the "GameManager.<method>: " prefix, so "GameManager.OnChangeDeviceOrientation:
        // 2" yields "2".
        return sent(method).get(next - 1).substring(("GameManager." + method + ": ").length());
    }

    public static List<String> sent(String method) {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("GameManager." + method + ":")).collect(Collectors.toList());
    }

    public static String waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        return text;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
        // Also requires isShowing, so a dismissed dialog of the requested type does not count.
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    public static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles the main looper so work the click posted there has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
