/*
 * Shared behaviour for the SDK's single-request form screens. A subclass passes its layout, builds
 * the request from its inputs in request(), names the previous screen in back() and, if it likes,
 * a following screen in next(). onClick routes the three buttons, and submit() ties the request's
 * callbacks to the loading view, a toast and the move to next().
 */
package com.IxmeRex.sdk_android.dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.MessageAPI;
import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.helpers.Utilities;

/**
 * A form screen: close, back to the screen before it, and an agree button that sends one
 * message-only request. The reply is shown; on success the form closes, after opening next()
 * when there is one.
 */
public abstract class FormDialog extends CustomDialog implements View.OnClickListener {

    protected final Context _context;
    private final int _layoutId;

    protected FormDialog(Context context, int layoutId) {
        super(context);
        this._context = context;
        this._layoutId = layoutId;
    }

    protected abstract Dialog back();

    protected abstract MessageAPI request();

    protected Dialog next() {
        return null;
    }

    /**
     * The id must belong to an EditText in this layout; another view type fails the cast, and a
     * missing id throws a NullPointerException.
     */
    protected String text(int inputId) {
        return ((EditText) findViewById(inputId)).getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(_layoutId);

        Window window = getWindow();
        // A transparent, full-size window, so only the layout's own views are drawn and they cover
        // the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key and outside touches do not close the form; only the close button does.
        setCancelable(false);

        // Every layout used here must contain these three ids, or findViewById returns null and
        // this line throws.
        findViewById(R.id.close_image_btn).setOnClickListener(this);
        findViewById(R.id.back_image_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image_btn) {
            dismiss();
        }
        else if (id == R.id.back_image_btn) {
            // The previous screen is shown before this one is dismissed, so the swap leaves no gap
            // with no form on screen.
            back().show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.agree_btn) {
            submit();
        }
    }

    private void submit() {
        // A new request is built on each press, reading the inputs as they are at that moment.
        MessageAPI api = request();

        showLoadingView();

        api.setListener(new MessageResponseListener() {
            @Override
            public void onSuccess(String message) {
                hideLoadingView();
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                Dialog next = next();
                // With no next screen, success only closes the form.
                if (next != null) {
                    next.show();
                }
                dismiss();
            }

            @Override
            public void onError(String message) {
                hideLoadingView();
                // On failure the form stays open with its inputs kept, so the user can correct
                // them and press again.
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
            }
        });
        api.Request();
    }
}
