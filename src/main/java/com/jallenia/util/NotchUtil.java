/*
 * Detects and measures a display notch, choosing a vendor-specific technique by matching
 * Build.BRAND against the brand constants. The activity comes from reflection on a player class's
 * static currentActivity field. Each public method fetches that activity afresh, upper-cases the
 * brand and runs the same if/else chain, so the brand groups are always tried in the same order.
 * Hardware detection uses reflection into vendor classes, a package-manager feature flag or a
 * system property read through getInt. Switch checks read a secure or global setting. Sizes come
 * from a vendor call, system dimen resources or fixed values. Reflection failures are logged and
 * become false, the default or zeros.
 */
package com.jallenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchUtil {
    private static final String BRAND_HONOR = "HONOR";
    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_VIVO = "VIVO";
    private static final String BRAND_OPPO = "OPPO";
    private static final String BRAND_MI = "XIAOMI";


    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;
    /**
     * Passed as the int argument of FtFeature.isFeatureSupport in hasNotchInScreen_vivo.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
    // 隐藏凹槽
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    /**
     * Settings.Global key read for the BRAND_MI group; only the value 1 counts as the switch being
     * on, and a missing key reads as 0.
     */
    private static final String FORCE_BLACK = "force_black";




    /**
     * Returns the activity held in the static currentActivity field, or null when the class or
     * field cannot be reached by reflection or the field is empty; callers use the result directly
     * as a Context.
     */
    private static Activity GetUnityActivity(){
        Activity unityActivity;
        try
        {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            unityActivity = (Activity) classtype.getField("currentActivity").get(classtype);
        }
        catch (Exception e)
        {
            Log.i("NotchUtil","Error: "+e.getMessage());
            unityActivity = null;
            return null;
        }
        if(unityActivity == null)
            return null;
        return unityActivity;
    }


    /**
     * 是否手机自带支持刘海屏
     */
    public static boolean hasNotchInScreen(){
        Activity unityActivity = GetUnityActivity();
        final String brand = Build.BRAND.toUpperCase();
        boolean hasNotchInScreen=false;
        // The test is whether the brand constant contains the upper-cased device brand, so a brand
        // equal to a constant, or any substring of one, selects that branch; a brand matching none
        // leaves the result false.
        if (BRAND_HUAWEI.contains(brand) || BRAND_HONOR.contains(brand)) {
            hasNotchInScreen=hasNotchInScreen_huawei(unityActivity);
        } else if (BRAND_OPPO.contains(brand)) {
            hasNotchInScreen=hasNotchInScreen_oppo(unityActivity);
        } else if (BRAND_VIVO.contains(brand)) {
            hasNotchInScreen=hasNotchInScreen_vivo(unityActivity);
        } else if (BRAND_MI.contains(brand)) {
            hasNotchInScreen=hasNotchInScreen_mi(unityActivity);
        }
        return hasNotchInScreen;
    }

    /**
     * 是否当前状态开启了刘海屏
     */
    public static boolean hasNotchInScreen_CurrentState(){
        Context unityActivity = GetUnityActivity();

        final String brand = Build.BRAND.toUpperCase();
        if (BRAND_HUAWEI.contains(brand) || BRAND_HONOR.contains(brand)) {
            int IsNotchSwitchOpen = Settings.Secure.getInt(unityActivity.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
            Log.i("hasNotch_info"," hasNotchInScreen BRAND_HUAWEI IsNotchSwitchOpen = "+ IsNotchSwitchOpen);
            // A notch is reported only when the hardware has one and the setting is not 1; a
            // setting of 1 skips the hardware check and reaches the final false.
            if(IsNotchSwitchOpen != 1)
                return hasNotchInScreen_huawei(unityActivity);
        } else if (BRAND_OPPO.contains(brand)) {
            // No setting is read for these two groups, so the result is just the hardware check.
            return hasNotchInScreen_oppo(unityActivity);
        } else if (BRAND_VIVO.contains(brand)) {
            return hasNotchInScreen_vivo(unityActivity);
        } else if (BRAND_MI.contains(brand)) {
            int IsNotchSwitchOpen = Settings.Global.getInt(unityActivity.getContentResolver(), FORCE_BLACK, 0);
            Log.i("hasNotch_info"," hasNotchInScreen BRAND_MI IsNotchSwitchOpen = "+ IsNotchSwitchOpen);
            // Same rule as the first group, using the global force_black key instead of the secure
            // one.
            if(IsNotchSwitchOpen != 1)
                return hasNotchInScreen_mi(unityActivity);
        }

        return false;
    }

    /**
     * 是否手机开启了刘海屏
     */
    public static boolean IsNotchSwitchOpen(){
        Context unityActivity = GetUnityActivity();
        final String brand = Build.BRAND.toUpperCase();
        Log.i("hasNotch_info"," IsNotchSwitchOpen BRAND = "+ brand);

        if (BRAND_HUAWEI.contains(brand) || BRAND_HONOR.contains(brand)) {
            int isopen = Settings.Secure.getInt(unityActivity.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
            Log.i("hasNotch_info","IsNotchSwitchOpen BRAND_HUAWEI = " + isopen);
            // True only for an explicit 1; this is the opposite of the setting test that
            // hasNotchInScreen_CurrentState applies before its hardware check.
            return (isopen == 1);
        }

        if (BRAND_OPPO.contains(brand)) {
            // These groups have no switch setting here and always report false.
            return false;
        }

        if (BRAND_VIVO.contains(brand)) {
            return false;
        }

        if (BRAND_MI.contains(brand)) {
            int isopen = Settings.Global.getInt(unityActivity.getContentResolver(), FORCE_BLACK, 0);
            Log.i("hasNotch_info"," IsNotchSwitchOpen BRAND_MI = "+ isopen);
            return (isopen == 1);
        }
        return false;
    }

    /**
     * Height in pixels: the second element of the vendor array, a fixed 80, 27dp converted for the
     * current density, or the notch_height system dimen; brands matching no constant give 0.
     */
    public static int getNotchPixelSize_height(){
        Context unityActivity = GetUnityActivity();
        int[] notchSize = new int[2];
        final String brand = Build.BRAND.toUpperCase();
        int size = 0;
        if (BRAND_HUAWEI.contains(brand) || BRAND_HONOR.contains(brand)) {
            notchSize = getNotchSize_huawei(unityActivity);
            size = notchSize[1];
        } else if (BRAND_OPPO.contains(brand)) {
            // Fixed pixel value, not scaled by screen density.
            size = 80;
        } else if (BRAND_VIVO.contains(brand)) {
            size = dp2px(unityActivity, 27);
        }
        else if (BRAND_MI.contains(brand)) {
            int resourceId = unityActivity.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                size = unityActivity.getResources().getDimensionPixelSize(resourceId);
            }
            // A missing or zero notch_height resource falls back to the status bar height.
            if (size == 0) {
                resourceId = unityActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    size = unityActivity.getResources().getDimensionPixelSize(resourceId);
                }
            }
        }
        return size;
    }

    /**
     * Width in pixels comes from the first element of the vendor array, or from the notch_width
     * dimen for the BRAND_MI group, with no status-bar fallback; the two empty branches and
     * unmatched brands return 0.
     */
    public static int getNotchPixelSize_width(){
        Context unityActivity = GetUnityActivity();
        int[] notchSize = new int[2];
        final String brand = Build.BRAND.toUpperCase();
        int size = 0;
        if (BRAND_HUAWEI.contains(brand) || BRAND_HONOR.contains(brand)) {
            notchSize = getNotchSize_huawei(unityActivity);
            size = notchSize[0];
        } else if (BRAND_OPPO.contains(brand)) {

        } else if (BRAND_VIVO.contains(brand)) {

        } else if (BRAND_MI.contains(brand)) {
            int resourceId = unityActivity.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                size = unityActivity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return size;
    }

    /**
     * 华为是否有刘海屏
     */
    private static boolean hasNotchInScreen_huawei(final Context context) {
        Log.i("hasNotch_info"," hasNotchInScreen_huawei ");
        boolean ret = false;
        try {
            // Loaded through the context's class loader; if the class or method is absent, the
            // lookup throws and the method logs and returns false.
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            // The target is static, so invoke ignores the Class object passed as receiver.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.i("hasNotch_info"," huawei ClassNotFoundException e = "+ e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.i("hasNotch_info"," huawei NoSuchMethodException e = "+ e.getMessage());
        }  catch (Exception  e) {
            Log.i("hasNotch_info"," huawei Exception  e = "+ e.getMessage());
        }finally {
        }
        Log.i("hasNotch_info"," huawei ret = "+ ret);
        return ret;
    }

    /**
     * OPPO是否有刘海屏
     */
    private static boolean hasNotchInScreen_oppo(final Context context) {
        boolean ret = false;
        try {
            PackageManager packageManager=context.getPackageManager();
            // Presence of this system feature is the whole test; any exception is swallowed and
            // yields false.
            ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {

        } finally {

        }

        return ret;
    }

    /**
     * vivo是否有刘海屏
     */
    private static boolean hasNotchInScreen_vivo(final Context context) {
        Log.i("hasNotch_info"," hasNotchInScreen_vivo ");
        boolean ret = false;
        try {
            ClassLoader classLoader=context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport",int.class);
            // The feature id is passed to the static isFeatureSupport; any failure prints a stack
            // trace and leaves false.
            ret  = (boolean) get.invoke(ftFeature,NOTCH_IN_SCREEN_VOIO);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }

        return ret;
    }

    /**
     * MI是否有刘海屏
     */
    private static boolean hasNotchInScreen_mi(final Context context) {

        // Read through getInt with default 0, so only a property value of exactly 1 counts as a
        // notch.
        int miMode=getInt(context,"ro.miui.notch",0);
        return miMode == 1;
    }


    /**
     * 反射调用SystemProperties
     */
    public static Integer getInt(Context context, String key, int def) {
        // Calls SystemProperties.getInt(String, int) by reflection and returns its result, or def
        // when the class or method can't be reached or the call fails.
        Integer defInt=def;
        try {
            ClassLoader classLoader=context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;


            Method get = null;
            Log.i("hasNotch_info"," getInt1 key = "+ key + " def = " + def);
            // The lookup needs the exact parameter types, hence int.class rather than
            // Integer.class; the arguments below are boxed for invoke.
            get = SystemProperties .getMethod("getInt" ,typeArgs);


            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(def);

            Log.i("hasNotch_info"," getInt2 key = "+ key + " def = "+ def);
            Object ret = get.invoke(SystemProperties, valueArgs);
            defInt = (Integer) ret;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("hasNotch_info"," IllegalArgumentException e "+ e.getMessage());
        } catch (Exception  e) {
            e.printStackTrace();
            Log.i("hasNotch_info"," Exception e "+ e.getMessage());

        }finally {

        }

        return defInt;
    }

    /**
     * 华为刘海尺寸：width 、height;
     */
    private static int[] getNotchSize_huawei(Context context) {
        // Returns the vendor array as given, or {0, 0} if the call fails; callers read index 0 as
        // width and index 1 as height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader=context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        } finally {
        }
        return ret;
    }

    /**
     * Rounds to the nearest pixel for positive input: 27dp at density 2.75 gives 27 * 2.75 + 0.5 =
     * 74.75, truncated to 74.
     */
    private static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
