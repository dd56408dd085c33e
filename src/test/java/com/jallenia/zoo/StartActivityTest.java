/*
 * Robolectric tests that launch StartActivity with TestApp.start() and check its startup effects,
 * its orientation reports to GameManager, permission requests, store links, device identifiers,
 * notch detection and battery level. Each test gets a reset SDK, an empty log and a new account
 * server from start(), and tearDown stops that server so the next test can bind the same port.
 * Messages to Unity are checked through the "Unity" log tag with logged, unity and sent.
 */
package com.jallenia.zoo;

import static com.jallenia.zoo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.IxmeRex.sdk_android.services.AccountListenerService;
import com.jallenia.util.NotchUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void start() throws Exception {
        StartActivity activity = TestApp.start();
        Application app = RuntimeEnvironment.getApplication();

        assertSame(activity, UnityPlayer.currentActivity);
        assertNotNull(AccountListenerService.getInstance().getAuthListener());
        // Setting a no-op listener must also leave one in place, so the service accepts a
        // replacement for the startup listener.
        AccountListenerService.getInstance().setAuthListener(() -> { });
        assertNotNull(AccountListenerService.getInstance().getAuthListener());
        assertTrue(logged("Unity", "OnCreate StartActivity"));
        assertTrue(logged("Unity", "use android notch mode."));
        // Masking with one flag is nonzero only when that flag is set, whatever other flags the
        // window carries.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)));

        // Pause, stop and destroy must unregister the battery receiver that was registered during
        // start, leaving none.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void orientationIsSentOncePerBand() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before start() so the sensor exists when the activity is created.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        StartActivity activity = TestApp.start();

        // 90 and then 85 give one message, "2", and 85 leaves deviceOrientation at 90, so the
        // stored angle changes with a sent message rather than with every reading.
        activity.mOrientationListener.onOrientationChanged(90);
        activity.mOrientationListener.onOrientationChanged(85);
        assertEquals("2", unity("OnChangeDeviceOrientation"));
        assertEquals(90f, AndroidTools.deviceOrientation, 0f);
        // After 180 and 270 the second message is "1" and the angle is 270, and the count check
        // below proves only two messages came from the four readings.
        activity.mOrientationListener.onOrientationChanged(180);
        activity.mOrientationListener.onOrientationChanged(270);
        assertEquals("1", unity("OnChangeDeviceOrientation"));
        assertEquals(270f, AndroidTools.deviceOrientation, 0f);
        assertEquals(2, sent("OnChangeDeviceOrientation").size());

        // Losing window focus must leave no sensor listeners, and regaining it must register one
        // again.
        activity.onWindowFocusChanged(false);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        activity.onWindowFocusChanged(true);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void permissionsAskOnlyForWhatIsNotGranted() throws Exception {
        StartActivity activity = TestApp.start();
        // INTERNET is granted first, so the request with no arguments must leave it out of what it
        // asks for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        activity.requestPermission();
        assertFalse(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.INTERNET));
        assertEquals("true", activity.getSharedPreferences("requestPermissionState", 0).getString("request", null));

        activity.requestPermission(Manifest.permission.READ_PHONE_STATE);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.requestPermission(Manifest.permission.READ_PHONE_STATE);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // jumpPermission opens the system's details screen for this app, addressed with a
        // "package:" URI built from the package name.
        activity.jumpPermission();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void openMarketOpensTheStorePage() throws Exception {
        StartActivity activity = TestApp.start();

        activity.OpenMarket("com.example.game", "com.android.vending");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());

        // An empty store name leaves the intent without a package, so any app that handles market
        // links may open it.
        activity.OpenMarket("com.example.game", "");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void deviceIdsNeedPermissionAndValue() throws Exception {
        StartActivity activity = TestApp.start();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow holds an IMEI, yet getIMEI must return "" until READ_PHONE_STATE is granted.
        shadowOf(telephony).setImei("356938035643809");

        assertEquals("", activity.getIMEI());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", activity.getIMEI());
        // With no subscriber id set on the shadow, getIMSI gives "" even after the grant.
        assertEquals("", activity.getIMSI());

        assertEquals("", activity.getAndroidId());
        Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", activity.getAndroidId());
    }

    @Test
    public void notchAndBattery() throws Exception {
        StartActivity activity = TestApp.start();
        assertFalse(NotchUtil.hasNotchInScreen());
        assertEquals(0, NotchUtil.getNotchPixelSize_height());

        // Brand OPPO together with the OPPO heteromorphism system feature makes NotchUtil report a
        // notch 80 pixels high and 0 wide, with the notch switch off.
        ShadowBuild.setBrand("OPPO");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchUtil.hasNotchInScreen());
        assertEquals(80, NotchUtil.getNotchPixelSize_height());
        assertEquals(0, NotchUtil.getNotchPixelSize_width());
        assertFalse(NotchUtil.IsNotchSwitchOpen());

        // Level 50 on a scale of 200 is expected to become 50 * 100 / 200 = 25 percent; waitFor
        // idles the main looper between polls so the receiver gets to run.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        waitFor("battery level", () -> AndroidTools.batteryLevel == 25);
    }
}
