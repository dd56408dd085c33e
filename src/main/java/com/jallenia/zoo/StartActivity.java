/*
 * Hosts the Unity player as the app's start screen and forwards each Activity lifecycle and result
 * callback to WanartSDK, calling the SDK before the superclass in all of them except onCreate.
 * onCreate builds an orientation listener that tells Unity's GameManager object when the device
 * turns to one side or the other. It then registers a battery receiver through AndroidTools, which
 * onDestroy unregisters. Window focus changes reapply the full-screen flags and turn the listener
 * on or off. Public methods expose to game code runtime permission requests, a jump to the
 * permission page, a store link, and device identifiers, each returned as a string.
 */
package com.jallenia.zoo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.jallenia.notchtools.NotchTools;
import com.jallenia.notchtools.core.NotchProperty;
import com.jallenia.notchtools.core.OnNotchCallBack;
import com.jallenia.sdk.WanartSDK;
import com.jallenia.util.PermissionPageUtils;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends UnityPlayerActivity implements OnNotchCallBack {
    /**
     * Created in onCreate and used in onDestroy and onWindowFocusChanged, so it must not be
     * touched before onCreate has run.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Last angle sent to Unity, either 90 or 270. It starts at -1 so that the first qualifying
     * reading always sends a message.
     */
    float curOrientation = -1.0f;
    final String TAG = "Unity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WanartSDK.OnCreate(this);
        Log.d(TAG, "OnCreate StartActivity");
        // The SDK receives the activity through OnCreate before Init is called.
        WanartSDK.Init();

        PermissionPageUtils.SetPermissionContext(this);

        InitOrientationListener();
        AndroidTools.registerBatteryReceiver(this);

        // This overload takes this activity as the notch callback, so onNotchPropertyCallback
        // receives the result. The focus handler later calls the one-argument overload.
        NotchTools.getFullScreenTools().fullScreenUseStatus(this, this);
        hideBottomUIMenu();
    }

    @Override
    public void onStart() {
        WanartSDK.OnStart();
        super.onStart();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        Log.d(TAG, "use android notch mode.");
    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy StartActivity");
        WanartSDK.OnDestroy();
        // mOrientationListener is dereferenced without a null check, which relies on onCreate
        // having built it.
        mOrientationListener.disable();
        AndroidTools.unresigterBatteryReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        WanartSDK.OnPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        WanartSDK.OnResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        WanartSDK.OnActivityResult(requestCode, resultCode , data);
        super.onActivityResult(requestCode, resultCode , data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        WanartSDK.OnNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop()
    {
        WanartSDK.OnStop();
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        WanartSDK.OnRestart();
        super.onRestart();
    }
    @Override
    public void onBackPressed()
    {
        WanartSDK.OnBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        WanartSDK.OnConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        WanartSDK.OnRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Full-screen state is reapplied on every focus gain, since the system can show the bars
        // again while the window is not focused. Sensor updates run only while the window has
        // focus.
        if(hasFocus){
            hideBottomUIMenu();
            NotchTools.getFullScreenTools().fullScreenUseStatus(this);

            if(mOrientationListener.canDetectOrientation()){
                mOrientationListener.enable();
            }
        }else{
            mOrientationListener.disable();
        }
    }

    /**
     * Any exception thrown while setting the flags is caught and ignored, so callers never see a
     * failure from this method.
     */
    protected void hideBottomUIMenu() {
        try
        {
            //隐藏虚拟按键，并且全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        catch (Exception e)
        {

        }
    }

    private void InitOrientationListener()
    {
        // SENSOR_DELAY_NORMAL sets how often onOrientationChanged is called with an angle from 0
        // to 359.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                //0为正上，90为右上，180为正下，270为左上
                //此版本过滤掉正下时的方向
                if((orientation > 350 || orientation < 10) || orientation == 180) {
                    return;
                }
                // Only the open bands 81 to 99 and 261 to 279 act. Any other angle, such as 45,
                // leaves curOrientation unchanged.
                if (orientation > 80 && orientation < 100)
                {
                    //右上
                    if (curOrientation != 90) {
                        // For example, with curOrientation at -1 a reading of 85 sends "2" and
                        // stores 90. A later reading of 95 then sends nothing, because the stored
                        // angle already matches.
                        UnityPlayer.UnitySendMessage("GameManager", "OnChangeDeviceOrientation", "2");
                        curOrientation = 90;
                        AndroidTools.setDeviceOrientation(curOrientation);
                    }
                } else if (orientation > 170 && orientation < 190) {
                    //正下：忽略
                } else if (orientation > 260 && orientation < 280) {
                    //左上
                    if (curOrientation != 270) {
                        // Unity receives "1" for this side and "2" for the other. The same angle
                        // is also passed to AndroidTools.
                        UnityPlayer.UnitySendMessage("GameManager", "OnChangeDeviceOrientation", "1");
                        curOrientation = 270;
                        AndroidTools.setDeviceOrientation(curOrientation);
                    }
                }
            }
        };

        // On devices without a usable sensor the listener stays disabled, and onWindowFocusChanged
        // checks the same condition again before enabling it.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }else{
            mOrientationListener.disable();
        }
    }

    /**
     * Asks only for those listed permissions that are not yet granted. If all are granted, it
     * shows no dialog and writes nothing.
     */
    public void requestPermission() {
        String[] permissions = new String[] {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.INTERNET",
                "android.permission.ACCESS_WIFI_STATE",
        };
        List<String> mPermissonList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, permissions[i]) != PermissionChecker.PERMISSION_GRANTED) {
                mPermissonList.add(permissions[i]);
            }
        }
        // The "request" flag is written with apply() just before the system dialog opens, and
        // only when at least one permission is still missing. Nothing here clears it.
        SharedPreferences data = getSharedPreferences("requestPermissionState", MODE_PRIVATE);
        if (mPermissonList.size() > 0) {

            SharedPreferences.Editor sharedDataEditor = data.edit();


            sharedDataEditor.putString("request", "true");
            sharedDataEditor.apply();

            // Request code 200 is shared with the single-permission overload. The result arrives
            // in onRequestPermissionsResult, which hands it to WanartSDK and then to the
            // superclass.
            ActivityCompat.requestPermissions(this, mPermissonList.toArray(new String[mPermissonList.size()]), 200);
        }
    }

    /**
     * Hands off to PermissionPageUtils, which was given this activity as its context in onCreate.
     */
    public void jumpPermission() {
        PermissionPageUtils.jumpPermissionPage();
    }

    /**
     * Works like the array version for one permission name. It writes the same "request" key and
     * uses the same request code, so callers cannot tell the two apart afterwards.
     */
    public void requestPermission(String permission) {
        List<String> mPermissonList = new ArrayList<String>();
        if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
            mPermissonList.add(permission);
        }

        SharedPreferences data = getSharedPreferences("requestPermissionState", MODE_PRIVATE);
        if (mPermissonList.size() > 0) {

            SharedPreferences.Editor sharedDataEditor = data.edit();


            sharedDataEditor.putString("request", "true");
            sharedDataEditor.apply();

            ActivityCompat.requestPermissions(this, mPermissonList.toArray(new String[mPermissonList.size()]), 200);
        }
    }

    /**
     * Opens the store page of package pn, in the store app em when one is given.
     */
    public void OpenMarket(String pn, String em) {
        // pn is joined to the market URI as it is, without escaping. startActivity throws
        // ActivityNotFoundException when nothing handles the intent, for example when em names a
        // store that is not installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pn));
        if (em != null && !em.isEmpty()) {
            intent.setPackage(em);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted, when the telephony call gives null, or when
     * any exception is thrown. An exception's stack trace is printed.
     */
    public String getIMEI() {
        String ret = "";
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = null;
                // API 26 and later use getImei, and earlier versions fall back to getDeviceId.
                if(Build.VERSION.SDK_INT>=26){
                    imei = mTelephonyMgr.getImei();
                }
                else {
                    imei = mTelephonyMgr.getDeviceId();
                }
                if(null!=imei) {
                    ret = imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getIMSI() {
        String ret = "";
        try {
            // Above API 28 it returns "" at once, without checking the permission or querying
            // telephony.
            if(Build.VERSION.SDK_INT>28){
                return ret;
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi =mTelephonyMgr.getSubscriberId();
                if(null!=imsi) {
                    ret = imsi;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads ANDROID_ID through Settings.System without any permission check. A null result or an
     * exception both give "".
     */
    public String getAndroidId() {
        String ret = "";
        try {
            ContentResolver cr = this.getContentResolver();
            String androidId = Settings.System.getString(cr, Settings.System.ANDROID_ID);
            if(null != androidId) {
                ret = androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
