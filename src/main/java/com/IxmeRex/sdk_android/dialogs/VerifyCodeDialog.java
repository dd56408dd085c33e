/*
 * Collects a verification code and routes it according to the screen that opened this dialog,
 * given as a BackScreenType at construction. For LINK_TO_EMAIL_DIALOG, confirming sends the stored
 * email and the code to the update-email API and closes the dialog on success. For
 * FORGOT_PASSWORD_DIALOG, it passes the code to a ChangePasswordSpecialDialog and closes. The back
 * button reopens whichever dialog matches the type. onCreate runs setup before any click, so the
 * input and listeners are in place.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.UpdateEmailAPI;
import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.enums.BackScreenType;

public class VerifyCodeDialog extends CustomDialog implements View.OnClickListener
{
    //region declare variables
    private final Context _context;
    /**
     * Fixed at construction; it decides both where back leads and what the agree button does.
     */
    private final BackScreenType _backScreenType;
    private EditText verifyCodeInput;
    /**
     * Package-visible and null by default; updateEmail does nothing while it is null, so it has to
     * be set before the code is submitted on the email-linking path.
     */
    String email=null;
    //endregion

    //region VerifyCodeDialog()
    public VerifyCodeDialog(@NonNull Context context, BackScreenType backScreenType)
    {
        super(context);
        this._context = context;
        this._backScreenType = backScreenType;
    }
    //endregion

    //region onCreate()
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_confirmation_code);

        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCancelable(false);

        this.onInitialization();
    }
    //endregion

    //region onInitialization()
    private void onInitialization()
    {
        ImageButton closeBtn = this.findViewById(R.id.close_image_btn);
        closeBtn.setVisibility(View.INVISIBLE);
        closeBtn.setOnClickListener(this);

        ImageButton backBtn = this.findViewById(R.id.back_image_btn);
        backBtn.setOnClickListener(this);

        this.verifyCodeInput = this.findViewById(R.id.verify_code_input);

        AppCompatButton agreeBtn = this.findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
    }
    //endregion

    //region onClick()
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == R.id.close_image_btn)
        {
            this.dismiss();
        }
        else if(id == R.id.back_image_btn)
        {
            // A type outside the two cases opens no dialog, but this dialog is still dismissed
            // below.
            switch(this._backScreenType)
            {
                case LINK_TO_EMAIL_DIALOG:
                    new LinkEmailToAccountDialog(this._context).show();
                    break;

                case FORGOT_PASSWORD_DIALOG:
                    new ForgotPasswordDialog(this._context).show();
                    break;
            }
            Utilities.dialogDismiss(this);
        }
        else if(id == R.id.agree_btn)
        {
            // For any other type, the agree button has no effect.
            switch(this._backScreenType)
            {
                case LINK_TO_EMAIL_DIALOG:
                    //chuyen verify code den link email dialog
                    this.updateEmail(this.email);
                    break;

                case FORGOT_PASSWORD_DIALOG:
                    //chuyen verify code den forgot password dialog
                    this.navigateToChangePassword();
                    break;
            }
        }
    }
    //endregion

    //region updateEmail()
    private void updateEmail(String email)
    {
        // Returns before the code is read or the loading view is shown, so no request is made and
        // no message appears.
        if(email == null)
        {
            return;
        }
        // The code is sent as typed; an empty code is not rejected on this path.
        String verifyCode = this.verifyCodeInput.getText().toString();

        this.showLoadingView();
        UpdateEmailAPI updateEmailAPI = new UpdateEmailAPI(this._context, email, verifyCode);
        updateEmailAPI.setListener(new MessageResponseListener()
        {
            @Override
            public void onSuccess(String message)
            {
                // On success the toast is shown and the dialog closes; on error it stays open so
                // another code can be entered.
                VerifyCodeDialog.this.hideLoadingView();
                Toast.makeText(VerifyCodeDialog.this._context, message, Toast.LENGTH_SHORT).show();

                //dialog se dong khi email da dc update thanh cong
                VerifyCodeDialog.this.dismiss();
            }

            @Override
            public void onError(String message)
            {
                VerifyCodeDialog.this.hideLoadingView();
                Toast.makeText(VerifyCodeDialog.this._context, message, Toast.LENGTH_SHORT).show();
            }
        });
        updateEmailAPI.Request();
    }
    //endregion

    //region navigateToChangePassword()
    private void navigateToChangePassword()
    {
        String verify_code = this.verifyCodeInput.getText().toString();
        // An empty code leaves the dialog open with no message; any non-empty text is passed on.
        if(verify_code.isEmpty())
        {
            return;
        }

        ChangePasswordSpecialDialog dialog = new ChangePasswordSpecialDialog(this._context);
        // The code is assigned before show, so it is already set when the next dialog's onCreate
        // runs on its first show.
        dialog.verifyCode = verify_code;
        dialog.show();
        // This dialog closes only after the next one is shown, which keeps a dialog on screen
        // throughout.
        this.dismiss();
    }
    //endregion
}
