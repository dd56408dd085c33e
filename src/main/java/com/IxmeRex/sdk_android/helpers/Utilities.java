/*
 * Static helpers shared by the SDK: the current language and resource locale, finding the Activity
 * behind a Context, the device's Android id, the clipboard, the derived account password and a
 * guarded dialog dismiss.
 */
package com.IxmeRex.sdk_android.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import com.IxmeRex.sdk_android.helpers.secure.DES;
import com.IxmeRex.sdk_android.models.enums.Language;

import java.util.Locale;

public class Utilities {
    /**
     * Changed only by setLocal; it reads as English until then.
     */
    private static Language language = Language.ENGLISH;

    /**
     * Switches the context's resources, and so the texts read after it, to the language.
     */
    public static void setLocal(Context context, Language lang) {
        language = lang;
        // Built from the language's code, for example "vi" for VIETNAMESE.
        Locale locale = new Locale(lang.toString());
        // Also changes the process-wide default Locale, which affects formatting elsewhere in the
        // app.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Language getLanguageCode() {
        return language;
    }

    public static Activity getActivity(Context context) {
        // Walks the chain of base contexts until it meets an Activity; a chain with no Activity,
        // such as the application context's, ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The password of a guest, Google or Facebook account: its id encrypted with the app's key.
     */
    public static String generatorPassword(String id, String key) {
        try {
            return DES.Encrypt(key, id);
        } catch (Exception e) {
            // Checked exceptions from the encryption are rethrown unchecked, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    public static void dialogDismiss(Dialog dialog) {
        // Does nothing for null or for a dialog that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
