/*
 * Static bridge between the Unity host Activity and GameSDK. OnCreate must run before Init, since
 * Init reads the saved Activity both for GameSDK and for the client id string. Each SDK event
 * becomes a UnitySendMessage call to the GameManager object, with one method name per event and
 * its data as the string argument.
 */
package com.jallenia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.IxmeRex.sdk_android.AuthCallback;
import com.IxmeRex.sdk_android.GameSDK;
import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.services.AccountListenerService;
import com.jallenia.util.FastJsonTools;
import com.unity3d.player.UnityPlayer;

/**
 * Joins the launcher Activity to GameSDK: it keeps the Activity, passes SDK events to Unity's
 * GameManager object and forwards the lifecycle calls that GameSDK handles.
 */
public class WanartSDK {
    private static final String UNITY_OBJECT = "GameManager";
    /**
     * Null until OnCreate; each later OnCreate replaces it.
     */
    private static Activity mActivity;

    public static void OnCreate(Activity activity) {
        mActivity = activity;
    }

    /**
     * The callback is registered before GameSDK.init, which reads it there.
     */
    public static void Init() {
        AccountListenerService.getInstance().setAuthListener(new AuthCallback() {
            @Override
            public void onLoginSuccess(UserLogin userLogin) {
                // UnitySendMessage takes only strings, so the UserLogin is sent as a JSON string
                // built by FastJsonTools.
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginSuccess", FastJsonTools.createJsonString(userLogin));
            }

            @Override
            public void onLogoutSuccess() {
                // Events without data pass an empty string as the argument.
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLogoutSuccess", "");
            }

            @Override
            public void onDeleteAccountSuccess() {
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnDeleteAccountSuccess", "");
            }

            @Override
            public void onPaymentInit(String message) {
                // Payment messages are forwarded to Unity unchanged.
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPaymentInit", message);
            }

            @Override
            public void onPaymentCompleted(String message) {
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPaymentCompleted", message);
            }

            @Override
            public void onPaymentFail(String message) {
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPaymentFail", message);
            }
        });
        // Runs after the listener is set, so GameSDK.init finds it; the web client id comes from
        // the app's string resources.
        GameSDK.getInstance().init(mActivity, mActivity.getString(R.string.default_web_client_id));
    }

    public static void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are handed to GameSDK unchanged; the host Activity must call this for
        // them to reach the SDK.
        GameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void OnResume() {
        GameSDK.getInstance().onResume();
    }

    public static void OnDestroy() {
        GameSDK.getInstance().onDestroy();
    }

    // GameSDK has nothing to do on these.
    public static void OnStart() {
    }

    public static void OnPause() {
    }

    public static void OnStop() {
    }

    public static void OnRestart() {
    }

    public static void OnNewIntent(Intent intent) {
    }

    public static void OnBackPressed() {
    }

    public static void OnConfigurationChanged(Configuration newConfig) {
    }

    public static void OnRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
