/*
 * Robolectric tests of SDK helpers taken one at a time: the clipboard call, session storage in
 * DatabaseHelper, CustomToast, LoadingDialog, TestWeb, SpinnerAdapter, ImageDownloaderTask against
 * a local HTTP server, and the DES, FastJsonTools and StringUtil utilities. Tests that need an
 * activity call TestApp's start themselves, and stop runs after every test.
 */
package com.IxmeRex.sdk_android;

import static com.jallenia.zoo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IxmeRex.sdk_android.dialogs.LoadingDialog;
import com.IxmeRex.sdk_android.dialogs.TestWeb;
import com.IxmeRex.sdk_android.helpers.CustomToast;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.helpers.ImageDownloaderTask;
import com.IxmeRex.sdk_android.helpers.SpinnerAdapter;
import com.IxmeRex.sdk_android.helpers.secure.DES;
import com.IxmeRex.sdk_android.models.Notify;
import com.IxmeRex.sdk_android.models.UserInfo;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.IxmeRex.sdk_android.models.interfaces.IItem;
import com.google.gson.Gson;
import com.jallenia.util.FastJsonTools;
import com.jallenia.util.StringUtil;
import com.jallenia.zoo.StartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void setClipboard() throws Exception {
        StartActivity activity = start();
        GameSDK.getInstance().setClipboard("GIFT-2026");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void databaseKeepsAndClearsSession() throws Exception {
        start();
        DatabaseHelper db = DatabaseHelper.getInstance();
        // A fresh database reports NEXT_ID as the login type and holds no user info.
        assertEquals(LoginType.NEXT_ID, db.getLoginType());
        assertNull(db.getUserInfo());
        db.setAccessToken("access");
        db.setRefreshToken("refresh");
        db.setUserId(12);
        db.setLoginType(LoginType.FACEBOOK);
        db.setUserInfo(new Gson().fromJson("{\"userId\":12,\"username\":\"ivy\",\"email\":\"\",\"linkNextId\":true}", UserInfo.class));
        db.addNotification(new Notify("1", "Gift", "Gold", "http://localhost/gift.png"));
        // The null in between takes no slot: index 1 reads back Event, so the two real
        // notifications stay in order at indexes 0 and 1.
        db.addNotification(null);
        db.addNotification(new Notify("2", "Event", "Starts", ""));

        assertEquals("refresh", db.getRefreshToken());
        assertEquals(LoginType.FACEBOOK, db.getLoginType());
        assertEquals("ivy", db.getUserInfo().getUsername());
        assertTrue(db.getUserInfo().isLinkNextId());
        assertEquals(Arrays.asList("Gift", "Event"), Arrays.asList(db.getNotifications().get(0).getTitle(), db.getNotifications().get(1).getTitle()));
        db.clearNotifications();
        // After clearing, getNotifications returns null, not an empty list.
        assertNull(db.getNotifications());
        db.clearUserInfo();
        assertNull(db.getUserInfo());

        // clearDatabase resets the token to an empty string and the user id to -1.
        db.clearDatabase();
        assertEquals("", db.getAccessToken());
        assertEquals(-1, db.getUserId());
    }

    @Test
    public void viewsAndLoaders() throws Exception {
        StartActivity activity = start();
        // The message is read as HTML: the b tags are dropped and only their text remains.
        TextView toastText = CustomToast.makeText(activity, "<b>Hello</b> there", 1).getView().findViewById(R.id.toast_message);
        assertEquals("Hello there", toastText.getText().toString());

        LoadingDialog loading = new LoadingDialog(activity);
        loading.startLoadingDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loading.dismissDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestWeb web = new TestWeb(activity);
        web.show();
        // TestWeb loads a fixed URL into its WebView when shown.
        assertEquals("https://google.com", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        IItem item = new IItem() {
            public int getId() {
                return 1;
            }

            public String getValue() {
                return "Server 1";
            }
        };
        SpinnerAdapter<IItem> adapter = new SpinnerAdapter<>(activity, 0, new ArrayList<>(List.of(item)));
        // getView builds a row from a null convertView and shows the item's getValue text.
        TextView row = (TextView) adapter.getView(0, null, new LinearLayout(activity));
        assertEquals("Server 1", row.getText().toString());

        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_next_game.png"));
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URLs.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            // Every path gets the same PNG body, but only /icon.png gets status 200. The 404 case
            // checks that the downloader goes by status, not body, and leaves the view with no
            // drawable.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/icon.png") ? 200 : 404, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            ImageView image = new ImageView(activity);
            new ImageDownloaderTask(image).execute("http://127.0.0.1:" + images.getAddress().getPort() + "/icon.png");
            waitFor("image", () -> image.getDrawable() != null);
            new ImageDownloaderTask(image).execute("http://127.0.0.1:" + images.getAddress().getPort() + "/missing.png");
            waitFor("no image", () -> image.getDrawable() == null);
        } finally {
            // Stops the server even when a wait fails.
            images.stop(0);
        }
    }

    @Test
    public void desFastJsonAndStringUtil() throws Exception {
        String secret = DES.Encrypt("pwd-key", "device_42");
        // Encrypt yields uppercase hex, and Decrypt with the same key gives back the plain text.
        assertTrue(secret.matches("[0-9A-F]+"));
        assertEquals("device_42", DES.Decrypt("pwd-key", secret));

        assertEquals("{\"a\":\"1\"}", FastJsonTools.createJsonString(FastJsonTools.parseJsonToHashMap("{\"a\":\"1\"}")));
        assertEquals(Arrays.asList("x", "y"), FastJsonTools.parseJsonToListString("[\"x\",\"y\"]"));
        // Numbers come back boxed as Integer, so comparing with the int 2 passes.
        assertEquals(2, FastJsonTools.parseJsonToListMap("[{\"k\":1},{\"k\":2}]").get(1).get("k"));
        // The utility class refuses instantiation.
        assertThrows(UnsupportedOperationException.class, FastJsonTools::new);

        // With trimming on, isNotEmpty tests the trimmed string and keeps it for getCurrentString.
        // Whitespace counts as empty only when trimming, and getTrimedString maps null to an empty
        // string.
        assertTrue(StringUtil.isNotEmpty("  ab ", true));
        assertEquals("ab", StringUtil.getCurrentString());
        assertFalse(StringUtil.isNotEmpty("   ", true));
        assertTrue(StringUtil.isNotEmpty("   ", false));
        assertEquals("", StringUtil.getTrimedString(null));
    }
}
