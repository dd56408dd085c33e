/*
 * Singleton facade that a host game calls to set up Firebase, Facebook, Google sign-in, a local
 * SQLite store and Play billing, then to run login and logout, show account dialogs, send
 * analytics events and start purchases. init() must run first, because nearly every other method
 * uses fields it sets. Those include appContext, which must be an Activity, the analytics loggers,
 * the auth clients and the billing service. Tracking methods parse a JSON string from the game,
 * add device id and network country to a Bundle, and send it to both Firebase Analytics and the
 * Facebook logger. The host Activity forwards onActivityResult, onResume and onDestroy so the
 * login dialog and billing service get their callbacks.
 */
package com.IxmeRex.sdk_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.IxmeRex.sdk_android.apis.UserInfoAPI;
import com.IxmeRex.sdk_android.apis.listener.UserInformationResponseListener;
import com.IxmeRex.sdk_android.dialogs.LinkAccountWithNextIdDialog;
import com.IxmeRex.sdk_android.dialogs.LoadingDialog;
import com.IxmeRex.sdk_android.dialogs.LoginDialog;
import com.IxmeRex.sdk_android.dialogs.UserInformationDialog;
import com.IxmeRex.sdk_android.helpers.CustomToast;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.UserInfo;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.models.enums.Language;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.IxmeRex.sdk_android.services.AccountListenerService;
import com.IxmeRex.sdk_android.services.GooglePlayBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide object reached through getInstance(). Its fields are shared by every caller and
 * are overwritten each time init() runs.
 */
public class GameSDK {

    private static final String TAG = "ContentValues";

    /**
     * Filled in asynchronously by GetID(). It stays null until the app-instance-id task first
     * succeeds, so code that reads it straight after init() may still see null.
     */
    public String FirebaseID; // Install ID

    /**
     * volatile so that a thread which sees a non-null value in the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile GameSDK instance;

    /**
     * Created by facebookInitialize() during init(); null before that.
     */
    public CallbackManager mCallbackManager;

    public LoginManager mLoginManager;

    /**
     * Holds the Activity passed to init(). handleDynamicLinkIntent casts it back to Activity, and
     * login/showInfo get their Activity from it for runOnUiThread.
     */
    private Context appContext;

    public FirebaseAuth mAuth;
    public GoogleSignInClient mGoogleSignInClient;

    /**
     * onResume and onDestroy return early while this is null. payment and GetProductIdInfo use it
     * directly, so they need init() to have run.
     */
    private GooglePlayBillingService billingInApp;
    /**
     * The most recent dialog opened by login() or showInfo(). onActivityResult forwards results
     * only while it is a LoginDialog.
     */
    private Dialog dialog;

    /**
     * Taken from AccountListenerService in init(). Login success and logout notifications are
     * skipped while it is null.
     */
    private AuthCallback authCallback;
    LoadingDialog loadingDialog;

    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger fbLogger;

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer one from each creating an instance.
     */
    public static GameSDK getInstance() {
        if (instance == null) {
            synchronized (GameSDK.class) {
                if (instance == null) {
                    instance = new GameSDK();
                }
            }
        }
        return instance;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first builds the singleton.
     * sendFCMTokenToServer and GetID post their work to it, so that work runs later on that
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * The steps run in an order that later steps rely on. FirebaseApp is initialized before
     * FirebaseAuth and Analytics are fetched, and mFirebaseAnalytics is set before the
     * dynamic-link handler and GetID use it.
     */
    public void init(Activity context, String googleWebClientID) {
        // Each init() takes its Activity, so a recreated Activity replaces the destroyed one.
        appContext = context;
        loadingDialog = new LoadingDialog(context);

        Utilities.setLocal(appContext, Language.ENGLISH);
        FirebaseApp.initializeApp(appContext);

        // Passes the context here; login and logout later call the no-argument getInstance().
        DatabaseHelper.getInstance(appContext); // Sqlite
        mAuth = FirebaseAuth.getInstance(); // Firebase
        mLoginManager = LoginManager.getInstance(); // Facebook
        authCallback = AccountListenerService.getInstance().getAuthListener(); // listener
        billingInApp = new GooglePlayBillingService(appContext); // InApp Purchase

        // Must stay ahead of handleDynamicLinkIntent and GetID, because both log through
        // mFirebaseAnalytics.
        initTrackingFirebase(appContext); // Firebase Tracking

        initTrackingFacebookEvent(appContext); // Facebook Tracking

        handleDynamicLinkIntent(context); // Dynamic Link


        googleInitialize(appContext, googleWebClientID);
        facebookInitialize(appContext);

        // Both only post runnables, so init() returns before the token or instance id arrives.
        sendFCMTokenToServer();
        GetID();

        Log.d(TAG, "init: ccccccccccccccccccccccccccccccccccccccccccccccccccccc");
    }




    /**
     * Reads the link carried by the launching Activity's intent. The listeners are scoped to that
     * Activity, so they are removed when it stops. pendingDynamicLinkData is null when the app was
     * not opened through a link.
     */
    private void handleDynamicLinkIntent(Activity context) {

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(context.getIntent())
                .addOnSuccessListener((Activity) appContext, pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData != null) {
                        Uri deepLink = pendingDynamicLinkData.getLink();

                        // Lấy các tham số từ liên kết động
                        String utmSource = deepLink.getQueryParameter("utm_source");
                        String utmMedium = deepLink.getQueryParameter("utm_medium");
                        String utmCampaign = deepLink.getQueryParameter("utm_campaign");

                        // Kiểm tra và lưu các tham số tìm thấy vào Firebase Analytics
                        if (utmSource != null && utmMedium != null && utmCampaign != null) {
                            Bundle params = new Bundle();
                            params.putString("source", utmSource);
                            params.putString("medium", utmMedium);
                            params.putString("campaign", utmCampaign);

                            // The same Bundle goes out twice: once as a custom campaign_details
                            // event and once as the standard APP_OPEN event.
                            mFirebaseAnalytics.logEvent("campaign_details", params);
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);

                            Log.d(TAG, "utm_source: " + utmSource);
                            Log.d(TAG, "utm_medium: " + utmMedium);
                            Log.d(TAG, "utm_campaign: " + utmCampaign);
                        }
                    }
                })
                .addOnFailureListener((Activity) appContext, e -> Log.w(TAG, "getDynamicLink:onFailure", e));
    }

    private void initTrackingFirebase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    private void initTrackingFacebookEvent(Context context) {
        FacebookSdk.setAutoLogAppEventsEnabled(true); // Automatically logs SDK-defined events
        FacebookSdk.setAdvertiserIDCollectionEnabled(true); // Enables collection of Advertiser ID
        FacebookSdk.setAutoInitEnabled(true); // Initializes the SDK automatically
        FacebookSdk.fullyInitialize(); // Fully initializes the SDK

        // fbLogger is created after fullyInitialize() and is shared by every send method below.
        fbLogger = AppEventsLogger.newLogger(context);
    }

    private void googleInitialize(Context context, String webClientID) {
        // requestIdToken makes sign-in return an ID token issued for the given web client id,
        // which Firebase Auth needs to build a credential; requestEmail adds the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientID)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void facebookInitialize(Context context) {
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Fetches the FCM registration token on the handler's thread. On success it only logs the
     * token; on failure it logs the exception and stops.
     */
    public void sendFCMTokenToServer() {
        @SuppressLint("SuspiciousIndentation")
        Runnable taskRunnable = () -> {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w("PushNotificationService", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        Log.d("PushNotificationService SDK", "Token: " + token);
                    });
        };
        handler.post(taskRunnable);
    }

    /**
     * Stores the Analytics app instance id into FirebaseID when the task succeeds. On failure
     * FirebaseID keeps its previous value.
     */
    public void GetID() {
        @SuppressLint("SuspiciousIndentation")
        Runnable taskRunnable = () -> {
            mFirebaseAnalytics.getAppInstanceId()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w("FirebaseAnalytics", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        FirebaseID = task.getResult();

                        Log.d("App Instance", "ID: " + FirebaseID);
                    });
        };
        handler.post(taskRunnable);
    }

    /**
     * Runs on the UI thread because every branch may create a dialog or toast. An empty stored
     * access token goes straight to LoginDialog. Otherwise UserInfoAPI checks the token: onSuccess
     * builds a UserLogin from the returned id and username plus the stored token, and onError
     * falls back to LoginDialog.
     */
    public void login() {
        Activity act = Utilities.getActivity(appContext);
        act.runOnUiThread(() -> {
            String accessToken = DatabaseHelper.getInstance().getAccessToken();
            // if user require login
            if (accessToken.isEmpty()) {
                dialog = new LoginDialog(appContext);
                dialog.show();
                return;
            }
            final UserInfoAPI api = new UserInfoAPI(appContext);
            api.setListener(new UserInformationResponseListener() {
                @Override
                public void onSuccess(UserInfo result) {
                    // if success get user information
                    UserLogin login = new UserLogin(result.getUserId(), accessToken, result.getUsername());

                    // The welcome toast and the link prompt also depend on this check, so with no
                    // listener registered the user sees neither.
                    if (authCallback != null) {
                        authCallback.onLoginSuccess(login);
                        String message = String.format(appContext.getString(R.string.APP_welcome_user_messages), result.getUsername());
                        CustomToast.makeText(appContext, message, 3).show();
                        handleAskLinkAccountWithNextId(result);
                    }
                }

                @Override
                public void onError(String message) {
                    dialog = new LoginDialog(appContext);
                    dialog.show();
                }
            });
            api.Request();

        });
    }

    /**
     * Maps a numeric event type to its event name through String keys, so the int is turned into
     * text first. For example, 4 becomes "4" and maps to "LevelUp", while 0 or 14 find no entry
     * and return "Unknown". The map is rebuilt on every call.
     */
    public String convertType(int type) {
        Map<String, String> typeMap = new HashMap<>();
        typeMap.put("1", "EnterGame");
        typeMap.put("2", "CreateRole");
        typeMap.put("3", "SelectServer");
        typeMap.put("4", "LevelUp");
        typeMap.put("5", "QuitGame");
        typeMap.put("6", "Recharge");
        typeMap.put("7", "ShopPurchase");
        typeMap.put("8", "FirstRecharge");
        typeMap.put("9", "SevenDrawCards");
        typeMap.put("10", "DrawCard");
        typeMap.put("11", "GameCard");
        typeMap.put("12", "FinishGuide");
        typeMap.put("13", "FinishChapter");

        String result = typeMap.get(String.valueOf(type));
        return result != null ? result : "Unknown";
    }

    /**
     * optString returns "" for a missing "event" key, so that empty string is passed on as the
     * event name. Malformed JSON is logged and the event is dropped.
     */
    public void trackEvent(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);
            String event = data.optString("event");
            sendEventToFirebase(event);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON in trackEvent: " + e.getMessage());
        }
    }

    /**
     * Only "type" is parsed as a number. If it is missing, optString gives "" and parseInt throws
     * NumberFormatException, which is caught, so nothing is sent. For example,
     * {"type":"6","payamount":"100"} is sent as "Recharge", with every absent field sent as "".
     */
    public void trackEventRole(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);

            String payAmount = data.optString("payamount");
            String type = data.optString("type");
            String eventType = convertType(Integer.parseInt(type)); // Lấy loại sự kiện tương ứng

            String battlePower = data.optString("battlePower");
            String diamond = data.optString("diamond");
            String chapter = data.optString("chapter");
            String time = data.optString("time");
            String roleId = data.optString("roleId");
            String roleName = data.optString("roleName");
            String level = data.optString("level");
            String userId = data.optString("uid");
            String serverId = data.optString("serverId");

            sendEventToFirebaseRole(eventType, roleName, userId, level, roleId, payAmount, serverId,
                    battlePower, diamond, time, chapter);
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "Error parsing JSON in trackEventRole: " + e.getMessage());
        }
    }







    /**
     * Copies each Bundle entry into a JSONObject. A key whose value put() rejects is printed and
     * skipped, and the rest are still copied.
     */
    private JSONObject bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Every game field is sent as a string next to the device id and network country. The same
     * Bundle goes to Firebase under the converted event name and to Facebook under that same name.
     */
    private void sendEventToFirebaseRole(String event, String roleName, String userId, String level, String roleId, String payAmount, String serverId,
                                         String battlePower, String diamond, String time, String chapter) {
        String deviceId = Utilities.getDeviceId(appContext);
        String countryCode = getCountryCode();

        Bundle params = new Bundle();
        params.putString("country_type", countryCode);
        params.putString("device_id", deviceId);
        params.putString("user_id", userId);
        params.putString("role_id", roleId);
        params.putString("role_name", roleName);  // Tên vai trò từ trường roleName
        params.putString("server_id", serverId);
        params.putString("level", level);
        params.putString("pay_amount", payAmount);
        params.putString("battlePower", battlePower);
        params.putString("diamond", diamond);
        params.putString("time", time);
        params.putString("chapter", chapter);

        Log.d(TAG, "Send Event Role: " + event + ", Device: " + deviceId + ", Country: " + countryCode +
                ", user_id: " + userId + ", role_id: " + roleId + ", role_name: " + roleName + ", server_id: " + serverId +
                ", battlePower: " + battlePower + ", diamond: " + diamond + ", time: " + time + ", chapter: " + chapter);

        mFirebaseAnalytics.logEvent(event, params);
        fbLogger.logEvent(event, params);
        bundleToJson(params);
    }

    /**
     * userId is stored as an int here, unlike the string user_id in the role and purchase events.
     * userType is stored as its String.valueOf text.
     */
    public void trackEventReg(String jsonString, int userId, LoginType userType) {
        try {
            JSONObject data = new JSONObject(jsonString);
            String event = data.optString("event");
            sendEventToFirebaseReg(event, userId, userType);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON in trackEvent: " + e.getMessage());
        }
    }

    /**
     * value is parsed with Float.valueOf. A null value throws NullPointerException and non-numeric
     * text throws NumberFormatException; both are caught and the event is dropped. For example,
     * "4.99" becomes 4.99f.
     */
    public void trackEventPurchase(String jsonString, String userId, String roleId, String serverId, String level, String value, String currency, String itemId, String itemCategory, String orderId) {
        try {
            JSONObject data = new JSONObject(jsonString);
            String event = data.optString("event");
            sendEventToFirebasePurchase(event, userId, roleId, serverId, level, Float.valueOf(value), currency, itemId, itemCategory, orderId);
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            Log.e(TAG, "Error parsing JSON in trackEvent: " + e.getMessage());
        }
    }

    private void sendEventToFirebasePurchase(String event, String userId, String roleId, String serverId, String level, Float value, String currency, String itemId, String itemCategory, String orderId) {
        String deviceId = Utilities.getDeviceId(appContext);
        String countryCode = getCountryCode();
        Bundle params = new Bundle();
        params.putString("country_type", countryCode);
        params.putString("device_id", deviceId);
        params.putString("user_id", userId);
        params.putString("role_id", roleId);
        params.putString("server_id", serverId);
        params.putString("level", level);
        params.putFloat("value", value);
        params.putString("currency", currency);
        params.putString("item_id", itemId);
        params.putString("item_category", itemCategory);
        params.putString("orderId", orderId);
        params.putString("fb_currency", "USD");
        params.putString("fb_content_type", "foxcoin");
        // Building the BigDecimal from the float's text keeps the short decimal form. 4.99f
        // becomes exactly 4.99, not the longer binary expansion that new BigDecimal(float) would
        // give.
        BigDecimal b = new BigDecimal(value.toString());
        Currency c = Currency.getInstance("USD");
        // Facebook receives this as a purchase in USD with the amount above, not as a named event.
        // The caller's currency travels only inside params.
        fbLogger.logPurchase(b, c, params);
        Log.d(TAG, "Send Event Purchase: " + event + ", Device: " + deviceId + ", Country: " +
                countryCode + ", user_id: " + userId + ", role_id: "
                + roleId + ", role_name: " + itemId + ", server_id: " + serverId);
        // Firebase gets the caller's event name with the full Bundle, including the float value
        // and the caller's currency.
        mFirebaseAnalytics.logEvent(event, params);
    }

    // Hàm gửi sự kiện đến Firebase và Facebook
    private void sendEventToFirebaseReg(String event, int userId, LoginType userType) {
        String deviceId = Utilities.getDeviceId(appContext);
        String countryCode = getCountryCode();
        Bundle params = new Bundle();
        params.putString("country_type", countryCode);
        params.putString("device_id", deviceId);
        params.putInt("user_id", userId);
        params.putString("user_type", String.valueOf(userType));
        Log.d(TAG, "Send Event: " + event + ", Device: " + deviceId + ", Country: " +
                countryCode + ", user_type: " + userType + ", user_id: " + userId);
        mFirebaseAnalytics.logEvent(event, params);
        fbLogger.logEvent(event, params);
        bundleToJson(params);
    }

    /**
     * Returns null when no telephony service is available. Otherwise it returns the network's ISO
     * country code in lower case, which can be empty when the device is not registered on a
     * network.
     */
    private String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
    }

    private void sendEventToFirebase(String event) {
        String deviceId = Utilities.getDeviceId(appContext);
        String countryCode = getCountryCode();
        Bundle params = new Bundle();
        params.putString("country_type", countryCode);
        params.putString("device_id", deviceId);
        Log.d(TAG, "Send Event: " + event + ", Device: " + deviceId + ", Country: " +
                countryCode);
        mFirebaseAnalytics.logEvent(event, params);

        fbLogger.logEvent(event, params);
        bundleToJson(params);
    }

    /**
     * Asks only users whose account is not yet linked. Connect opens LinkAccountWithNextIdDialog;
     * Cancel just closes the alert.
     */
    private void handleAskLinkAccountWithNextId(UserInfo userInfo) {
        if (userInfo.isLinkNextId()) return;
        AlertDialog alertDialog = new AlertDialog.Builder(appContext, R.style.MyAlertDialog)
                .setTitle(appContext.getString(R.string.APP_ask_link_nextId_title))
                .setMessage(appContext.getString(R.string.APP_ask_link_nextId_content))
                .setPositiveButton(appContext.getString(R.string.Connect), (dialogInterface, which) -> {
                    LinkAccountWithNextIdDialog dialog = new LinkAccountWithNextIdDialog(appContext);
                    dialog.show();
                })
                .setNegativeButton(appContext.getString(R.string.CANCEL), (dialogInterface, which) -> {
                })
                .create();

        // AlertDialog buttons exist only once the dialog is shown, so their colors are set in the
        // show listener rather than right after create().
        alertDialog.setOnShowListener(dialogInterface -> {
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            negativeButton.setTextColor(Color.RED);
            positiveButton.setTextColor(Color.BLUE);
        });
        alertDialog.show();

    }

    /**
     * The information dialog opens only after UserInfoAPI succeeds; the result itself is not
     * passed to it. An error message is shown as a short Toast.
     */
    public void showInfo() {
        Activity act = Utilities.getActivity(appContext);
        act.runOnUiThread(() -> {
            final UserInfoAPI api = new UserInfoAPI(appContext);
            api.setListener(new UserInformationResponseListener() {
                @Override
                public void onSuccess(UserInfo result) {
                    // if success get user information
                    dialog = new UserInformationDialog(appContext);
                    dialog.show();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
            api.Request();
        });
    }

    public void setClipboard(String text) {
        Utilities.setClipboard(appContext, text);
    }


    //region about process data
    public void logout() {
        // The stored login type picks how to sign out, and every path ends by clearing the local
        // database and notifying authCallback. For GOOGLE this happens inside the completion
        // listener, so it runs asynchronously and also after a failed sign-out. FACEBOOK does it
        // at once, and any other type only clears local data.
        LoginType loginType = DatabaseHelper.getInstance().getLoginType();
        switch (loginType) {
            case GOOGLE:
                mGoogleSignInClient.signOut().addOnCompleteListener(task -> {
                    mAuth.signOut();
                    DatabaseHelper.getInstance().clearDatabase();
                    if (authCallback != null) {
                        authCallback.onLogoutSuccess();
                    }
                });
                break;
            case FACEBOOK:
                mLoginManager.logOut();
                mAuth.signOut();
                DatabaseHelper.getInstance().clearDatabase();
                if (authCallback != null) {
                    authCallback.onLogoutSuccess();
                }
                break;
            default:
                DatabaseHelper.getInstance().clearDatabase();
                if (authCallback != null) {
                    authCallback.onLogoutSuccess();
                }
                break;
        }
    }

    /**
     * The host Activity must call this from its own onActivityResult so LoginDialog receives
     * sign-in results. Results are ignored while the current dialog is any other type.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dialog != null && dialog instanceof LoginDialog) {
            ((LoginDialog) dialog).onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    public void onResume() {
        // Forwards the host Activity's onResume to the billing service once init() has created it.
        if (billingInApp == null) return;
        billingInApp.onResume();
    }

    public void onDestroy() {
        if (billingInApp == null) return;
        // Forwards the host Activity's onDestroy to the billing service; nothing happens before
        // init().
        billingInApp.onDestroy();
    }

    public void payment(String productID, String productPrice, String itemID, String developerPayload) {
        // Passes the purchase request straight to the billing service.
        billingInApp.payment(productID, productPrice, itemID, developerPayload);
    }
    
    public JSONObject GetProductIdInfo(List<String> productIds) {
        // Returns whatever the billing service builds for the given product ids.
        return  billingInApp.GetProductIdInfo(productIds);
    }
}
