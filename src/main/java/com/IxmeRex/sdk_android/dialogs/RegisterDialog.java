/*
 * Shows a full-screen registration form and sends its username, password, confirmation and email
 * to the sign-up API. onCreate sets the layout and the window, then onInitialization fetches the
 * auth callback and connects the buttons to onClick, so the views exist before any click arrives.
 * Pressing register reads the four fields, shows the loading view and starts a SignUpAPI request.
 * On success its listener dismisses the dialog and passes the UserLogin to the callback; on error
 * it hides the loading view and shows the message in a toast. The back button replaces this dialog
 * with the login dialog.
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

import com.IxmeRex.sdk_android.AuthCallback;
import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.SignUpAPI;
import com.IxmeRex.sdk_android.apis.listener.LoginResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.IxmeRex.sdk_android.services.AccountListenerService;

public class RegisterDialog extends CustomDialog implements View.OnClickListener
{
    //region declare variables
    private final Context _context;
    private EditText usernameInput, passwordInput, confirmPasswordInput, email;
    /**
     * Read once in onInitialization from AccountListenerService; when it is null, a successful
     * sign-up still closes the dialog but is reported to no one.
     */
    private AuthCallback authCallback;
    //endregion

    //region RegisterDialog()
    public RegisterDialog(@NonNull Context context)
    {
        super(context);
        this._context = context;
    }
    //endregion

    //region onCreate()
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Window window = this.getWindow();
        // The transparent background and match-parent size let the layout draw its own panel over
        // the whole screen instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, so the back key and outside taps do not close it; this screen is left
        // only through the buttons handled in onClick or a successful sign-up.
        this.setCancelable(false);

        this.onInitialization();
    }
    //endregion

    //region onInitialization()
    private void onInitialization()
    {
        this.authCallback = AccountListenerService.getInstance().getAuthListener();

        ImageButton closeBtn = this.findViewById(R.id.close_image_btn);
        // The close button is hidden but still has a listener; an invisible view receives no taps,
        // so in practice only back or register leave the form.
        closeBtn.setVisibility(View.INVISIBLE);
        closeBtn.setOnClickListener(this);

        ImageButton backBtn = this.findViewById(R.id.back_image_btn);
        backBtn.setOnClickListener(this);

        this.usernameInput = this.findViewById(R.id.username_input);
        this.passwordInput = this.findViewById(R.id.password_input);
        this.confirmPasswordInput = this.findViewById(R.id.confirm_password_input);

        this.email = this.findViewById(R.id.input_mail);

        AppCompatButton registerBtn = this.findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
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
            // The login dialog is shown before this one is dismissed through the helper, so one
            // dialog stays on screen during the swap.
            new LoginDialog(this._context).show();
            Utilities.dialogDismiss(this);
        }
        else if(id == R.id.register_btn)
        {
            this.checkCredentials();
        }
    }
    //endregion

    //region checkCredentials()
    private void checkCredentials()
    {
        String username = this.usernameInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        String confirmPassword = this.confirmPasswordInput.getText().toString();
        String mail=this.email.getText().toString();

        // The loading view stays up until one of the two listener callbacks hides it.
        this.showLoadingView();

        // The four field values are passed exactly as typed, together with LoginType.NEXT_ID and
        // an empty string as the sixth argument.
        SignUpAPI signUpAPI = new SignUpAPI(this._context, username, password, confirmPassword, LoginType.NEXT_ID, "", mail);
        signUpAPI.setListener(new LoginResponseListener()
        {
            @Override
            public void onSuccess(UserLogin userLogin)
            {
                //notify Login success to this game
                RegisterDialog.this.dismiss();
                RegisterDialog.this.hideLoadingView();

                if(RegisterDialog.this.authCallback != null)
                {
                    RegisterDialog.this.authCallback.onLoginSuccess(userLogin);
                }
            }

            @Override
            public void onError(String message)
            {
                RegisterDialog.this.hideLoadingView();
                Toast.makeText(RegisterDialog.this._context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // The listener is attached before Request so that the result is delivered to it whenever
        // it arrives.
        signUpAPI.Request();
    }
    //endregion

    //region showError()
    private void showError(EditText editText, String msg)
    {
        // Marks the field with the error message and moves focus to it, so the user sees which
        // input to correct.
        editText.setError(msg);
        editText.requestFocus();
    }
    //endregion
}
