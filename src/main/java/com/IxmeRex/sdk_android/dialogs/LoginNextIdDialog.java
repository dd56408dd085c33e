/*
 * Shows a second username and password sign-in screen and sends the typed credentials to the
 * server through SignInAPI. The back button returns to LoginDialog, the forgot-password and
 * register links open their own dialogs, and the login button runs checkCredentials. A successful
 * sign-in dismisses this dialog and passes the UserLogin to the AuthCallback fetched from
 * AccountListenerService. A failure leaves the dialog open and shows the server's message as a
 * toast.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.IxmeRex.sdk_android.AuthCallback;
import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.SignInAPI;
import com.IxmeRex.sdk_android.apis.listener.LoginResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.services.AccountListenerService;

public class LoginNextIdDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Read once in onInitialization. When it is null, a successful login closes the dialog without
     * notifying anyone.
     */
    private AuthCallback authCallback;
    private final Context _context;
    private EditText  usernameInput;
    private EditText  passwordInput;

    public LoginNextIdDialog(Context context) {
        super(context);
        this._context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_nextid);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, and the close button is hidden below, so the ways out are the back
        // button, the links and a successful login.
        setCancelable(false);

        onInitialization();

    }

    private void onInitialization(){

        authCallback = AccountListenerService.getInstance().getAuthListener();

        // close button
        ImageButton closeBtn = findViewById(R.id.close_image_btn);
        // Hidden, though still wired to dismiss if it is made visible.
        closeBtn.setVisibility(View.INVISIBLE);
        closeBtn.setOnClickListener(this);

        ImageButton backBtn = findViewById(R.id.back_image_btn);
        backBtn.setOnClickListener(this);

        TextView forgotPassword = findViewById(R.id.forgot_password_text);
        TextView register = findViewById(R.id.register_text);
        forgotPassword.setOnClickListener(this);
        register.setOnClickListener(this);

        usernameInput = findViewById(R.id.username_input);
        passwordInput = findViewById(R.id.password_input);

        AppCompatButton loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image_btn){
            dismiss();
        }
        else if (id == R.id.back_image_btn){
            //go back login dialog
            new LoginDialog(_context).show();
            // The target dialog is shown before this one is dismissed through the helper; the two
            // links below do the same.
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.forgot_password_text){
            new ForgotPasswordDialog(_context).show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.register_text){
            new RegisterDialog(_context).show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.login_btn){
            checkCredentials();
        }
    }

    private void checkCredentials() {

        // Sent as typed with no local check, so empty fields reach the server and its error
        // appears as a toast.
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        //Showing Loading... message
        showLoadingView();

        //sending login request
        SignInAPI signInAPI = new SignInAPI(_context, username, password);
        signInAPI.setListener(new LoginResponseListener() {
            @Override
            public void onSuccess(@Nullable UserLogin userLogin) {
                //Hide loading... message
                hideLoadingView();

                // Dismissed before the callback, so the host sees the result with this screen
                // already closed.
                dismiss();
                if (authCallback != null)
                    authCallback.onLoginSuccess(userLogin);

            }

            @Override
            public void onError(String message) {
                //Hide loading... message
                hideLoadingView();
                // The loading view is hidden on failure too, leaving the form usable for another
                // attempt.
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
            }
        });
        signInAPI.Request();
    }


}
