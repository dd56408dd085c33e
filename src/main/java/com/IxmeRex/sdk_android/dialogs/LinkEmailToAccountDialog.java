/*
 * Collects an email address, checks its format locally, then asks the server to send a
 * verification code for linking that email to the account. The close button dismisses the dialog,
 * the back button reopens UserInformationDialog, and the agree button runs checkCredentials. When
 * the request succeeds, the flow moves on to VerifyCodeDialog carrying the email, and this dialog
 * closes. When it fails, the server message is shown as a toast and the dialog stays open for
 * another try.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.RequestVerifyCodeAPI;
import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.enums.BackScreenType;
import com.IxmeRex.sdk_android.models.enums.VerifyCodeType;

public class LinkEmailToAccountDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Context kept for toasts, string lookups and building the next dialogs, since the request
     * callbacks run well after onCreate.
     */
    private final Context _context;
    private EditText emailInput;

    public LinkEmailToAccountDialog(Context context) {
        super(context);
        this._context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_activation);

        Window window = getWindow();
        // A transparent background with match-parent size lets the layout draw its own full-screen
        // card. Being non-cancelable, back presses and outside taps do not close it, so only the
        // buttons leave this screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        onInitialization();

    }

    private void onInitialization(){
        ImageButton closeBtn = findViewById(R.id.close_image_btn);
        closeBtn.setOnClickListener(this);

        ImageButton backBtn = findViewById(R.id.back_image_btn);
        backBtn.setOnClickListener(this);

        emailInput = findViewById(R.id.email_input);

        AppCompatButton agreeBtn = findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image_btn){
            dismiss();
        }
        else if (id == R.id.back_image_btn){
            // The next dialog is shown first, and only then is this one dismissed through the
            // helper.
            new UserInformationDialog(_context).show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.agree_btn){
            checkCredentials();
        }
    }

    private void checkCredentials() {
        final String email = emailInput.getText().toString();
        // Empty or malformed text, such as "" or "user@", fails Patterns.EMAIL_ADDRESS and stops
        // here, before any loading view or request.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(emailInput, _context.getString(R.string.INPUT_email_invalid));
            return;
        }

            showLoadingView();

            RequestVerifyCodeAPI requestVerifyCodeAPI   = new RequestVerifyCodeAPI(_context, email, VerifyCodeType.LINK_EMAIL);
            requestVerifyCodeAPI.setListener(new MessageResponseListener() {
                @Override
                public void onSuccess(String message) {
                    hideLoadingView();
                    Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                    VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(_context, BackScreenType.LINK_TO_EMAIL_DIALOG);
                    // The email is set before show so the verify screen knows which address the
                    // code went to. LINK_TO_EMAIL_DIALOG tells it where its back action leads.
                    verifyCodeDialog.email = email;
                    verifyCodeDialog.show();

                    dismiss();
                }

                @Override
                public void onError(String message) {
                    // The loading view is hidden on both outcomes, so the dialog never stays
                    // blocked after a reply.
                    hideLoadingView();
                    Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                }
            });
            requestVerifyCodeAPI.Request();
    }


    /**
     * Sets the field's inline error and moves focus there so the user can correct the address
     * directly.
     */
    private void showError(EditText edittext, String message){
        edittext.setError(message);
        edittext.requestFocus();
    }
}
