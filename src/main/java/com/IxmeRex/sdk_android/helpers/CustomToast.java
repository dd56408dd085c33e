/*
 * Builds a toast with the app's own layout, shown at the top centre of the screen, where the
 * message text is rendered as HTML.
 */
package com.IxmeRex.sdk_android.helpers;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.IxmeRex.sdk_android.R;

public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    /**
     * Returns a plain Toast built around the inflated layout_custom_toast view; the caller must
     * still call show().
     */
    public static Toast makeText(final @NonNull Context context, final String message, final int length) {
        final Toast toast = new Toast(context);
        final View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);

        final TextView text = layout.findViewById(R.id.toast_message);
        // Html.fromHtml parses markup in the message, so tags are rendered and not shown as text.
        text.setText(Html.fromHtml(message));

        toast.setView(layout);
        // TOP with CENTER_HORIZONTAL and zero offsets places it flush at the top centre.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(length);

        return toast;
    }
}
