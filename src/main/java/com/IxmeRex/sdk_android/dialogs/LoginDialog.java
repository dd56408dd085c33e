/*
 * Shows the main sign-in screen with four ways in: username and password through SignInAPI, Google
 * and Facebook through Firebase credentials, and a device-based guest account. Social and guest
 * logins finish in SignUpAPI with a username and password derived from the provider uid or device
 * id. Each path shows the loading view and hides it on each outcome. On success it dismisses the
 * dialog and reports the UserLogin to the shared AuthCallback when one is set. Google and Facebook
 * results arrive through onActivityResult. Texts can be switched between Vietnamese and English in
 * place.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.IxmeRex.sdk_android.AuthCallback;
import com.IxmeRex.sdk_android.GameSDK;
import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.SignInAPI;
import com.IxmeRex.sdk_android.apis.SignUpAPI;
import com.IxmeRex.sdk_android.apis.listener.LoginResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.models.enums.Language;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.IxmeRex.sdk_android.services.AccountListenerService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;
import java.util.List;

public class LoginDialog extends CustomDialog implements View.OnClickListener {

    private final Context      _context;
    /**
     * Fetched from AccountListenerService in onInitialization and may be null. In that case a
     * successful login still closes the dialog but reports to nobody.
     */
    private       AuthCallback authCallback;

    private final String TAG = getClass().getSimpleName();
    /**
     * The Firebase, Google and Facebook clients are taken from the GameSDK singleton, so they must
     * be set up there before a click uses them.
     */
    private       FirebaseAuth mAuth;
    private       GoogleSignInClient mGoogleSignInClient;
    private       LoginManager mLoginManager;
    private       CallbackManager mCallbackManager;
    /**
     * Request code that tags the Google sign-in activity, so onActivityResult can tell its result
     * apart from Facebook's.
     */
    private final int RC_SIGN_IN = 9001;

    private TextView forgotPass, register, languageFlag;
    private TextView title,title2;
    private ImageView languageFlagImg;
    private EditText  usernameInput;
    private EditText  passwordInput;
    private View      mainLayout;
    private AppCompatButton
            login_btn, googleLoginBtn, facebookLoginBtn, guestLoginBtn;

    public LoginDialog(Context context) {
        super(context);
        this._context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable: back presses and outside taps are ignored. The ways out are the close
        // button, the root touch handler, the links and a successful login.
        setCancelable(false);

        onInitialization();
        // Applies texts for the current locale once the views are bound. updateUIByLanguage also
        // attaches the login button listener, so it has to run after onInitialization.
        Language lang = Utilities.getLanguageCode();
        updateUIByLanguage(lang);
    }

    private void onInitialization(){
        authCallback = AccountListenerService.getInstance().getAuthListener();
        mAuth = GameSDK.getInstance().mAuth;
        mLoginManager = GameSDK.getInstance().mLoginManager;
        mCallbackManager = GameSDK.getInstance().mCallbackManager;
        mGoogleSignInClient = GameSDK.getInstance().mGoogleSignInClient;

        // close button
        ImageButton closeBtn = findViewById(R.id.close_image_btn);
        closeBtn.setOnClickListener(this);

        mainLayout = findViewById(R.id.MainRoot);
        // Consumes every touch on the root view. On release, if the touch point falls inside the
        // rect from getGlobalVisibleRect, the dialog is dismissed; otherwise the event is simply
        // swallowed.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    if (!rect.contains(x, y)) {
                        return true;
                    }
                    dismiss();
                }
                return true;
            }
        });

        forgotPass = findViewById(R.id.forgot_password_text);
        register   = findViewById(R.id.register_text);

        forgotPass.setOnClickListener(this);
        register.setOnClickListener(this);

        title = findViewById(R.id.sign_in_title);
        title2 = findViewById(R.id.sign_in_title2);
        login_btn = findViewById(R.id.login_btn);

        usernameInput = findViewById(R.id.username_input);
        passwordInput = findViewById(R.id.password_input);
        googleLoginBtn = findViewById(R.id.google_login_btn);
        facebookLoginBtn = findViewById(R.id.facebook_login_btn);
        guestLoginBtn = findViewById(R.id.guest_login_btn);

        LinearLayout changeLanguageLayout= findViewById(R.id.change_language_layout);
        languageFlagImg= findViewById(R.id.language_flag);
        languageFlag= findViewById(R.id.language_text);

        googleLoginBtn.setOnClickListener(this);
        facebookLoginBtn.setOnClickListener(this);
        guestLoginBtn.setOnClickListener(this);

        changeLanguageLayout.setOnClickListener(this);

        // Reports that the login form was shown, as a JSON event string, each time the dialog is
        // created.
        GameSDK.getInstance().trackEvent("{\"event\":\"show_login_form\"}");
    }

    private void checkCredentials() {

        // Fields are sent as typed, empty ones included. Any rejection comes back as the server's
        // message in a toast.
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

            //Show Loading Dialog
            showLoadingView();

            //sending login request
            SignInAPI signInAPI = new SignInAPI(_context, username, password);
            signInAPI.setListener(new LoginResponseListener() {
                @Override
                public void onSuccess(@Nullable UserLogin userLogin) {
                    hideLoadingView();

                    // Dismissed before the callback, so the host receives the user with this
                    // screen already closed.
                    dismiss();
                    if (authCallback != null)
                        authCallback.onLoginSuccess(userLogin);
                }

                @Override
                public void onError(String message) {
                    hideLoadingView();
                    Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                }
            });
            signInAPI.Request();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image_btn){
            dismiss();
        }
        else if (id == R.id.login_btn){
            checkCredentials();
        }
        else if (id == R.id.forgot_password_text){
            new ForgotPasswordDialog(_context).show();
            // The next screen is shown first, then this dialog is closed through the helper; the
            // register link follows the same pattern.
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.register_text){
            new RegisterDialog(_context).show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.google_login_btn)
        {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Started from the hosting Activity, so the result goes to that Activity's
            // onActivityResult rather than to this dialog directly.
            Utilities.getActivity(_context).startActivityForResult(signInIntent, RC_SIGN_IN);
        }
        else if (id == R.id.facebook_login_btn)
        {
            // Read permissions requested from Facebook for this login.
            List<String> permissions = Arrays.asList("email", "public_profile", "user_friends");
            // The cast requires the context to be an Activity. A new callback is registered on
            // each click, after login has started. It only fires once the host passes the activity
            // result through onActivityResult.
            mLoginManager.logInWithReadPermissions((Activity) _context, permissions);
            FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleFacebookAccessToken(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "facebook:onCancel");

                }

                @Override
                public void onError(FacebookException error) {
                    Log.d(TAG, "facebook:onError", error);

                }
            };
            mLoginManager.registerCallback(mCallbackManager, callback);
        }
        else if (id == R.id.guest_login_btn)
        {
            guestSignIn();
        }
        else if (id == R.id.change_language_layout)
        {
            handleUpdateUI();
        }
    }

    /**
     * The host has to call this with its activity results. RC_SIGN_IN goes to the Google handling,
     * and any other code is handed to the shared CallbackManager, which then fires the
     * FacebookCallback registered in onClick.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleAccountSignIn(account);
        } else {
            // Pass the activity result back to the Facebook SDK
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns a finished Google sign-in into a Firebase session, then into a server account through
     * signIn.
     */
    private void handleGoogleAccountSignIn(Task<GoogleSignInAccount> completedTask) {
        try {

            showLoadingView();

            // Throws ApiException when Google sign-in did not succeed. The catch hides the loading
            // view and logs the status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

            mAuth.signInWithCredential(authCredential)
                    .addOnCompleteListener((task) -> {
                        if (task.isSuccessful())
                        {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();

                            // Without a current Firebase user there is nothing to register, so the
                            // loading view is dropped and no message is shown.
                            if (user == null){
                                hideLoadingView();
                                return;
                            }

                            // The prefix keeps Google and Facebook accounts apart: uid "abc"
                            // becomes username "gg_abc". The password is derived from that
                            // username and the app key string.
                            String id = "gg_" + user.getUid();
                            signIn(user,id, Utilities.generatorPassword(id, _context.getString(R.string.APP_pwd_key)), LoginType.GOOGLE);
                        }
                        else
                        {
                            // Sign in failed, log the error
                            hideLoadingView();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                    });

        } catch (ApiException e) {
            hideLoadingView();
            Log.w("TAG", "GoogleSignInAccount signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void handleFacebookAccessToken(AccessToken token) {
        showLoadingView();

        // Same flow as the Google path, except the Firebase credential comes from the Facebook
        // access token and the username prefix is "fb_".
        AuthCredential authCredential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(authCredential)
                .addOnCompleteListener((task) -> {
                    if (task.isSuccessful())
                    {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d(TAG, "signInWithCredential:success");
                        FirebaseUser user = mAuth.getCurrentUser();

                        if (user == null){
                            hideLoadingView();
                            return;
                        }

                        String id = "fb_" + user.getUid();
                        signIn(user,id, Utilities.generatorPassword(id, _context.getString(R.string.APP_pwd_key)), LoginType.FACEBOOK);
                    }
                    else
                    {
                        // Sign in failed, log the error
                        hideLoadingView();
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                    }
                });
    }

    /**
     * Uses SignUpAPI for social accounts, passing the derived password for both password arguments
     * and the Firebase uid as the extra id. The loading view shown by the caller is hidden here on
     * either result.
     */
    private void signIn(FirebaseUser user, String username, String password, LoginType loginType){
        Log.d(TAG, "signIn: " + user.getDisplayName());
        SignUpAPI signUpAPI = new SignUpAPI(_context, username, password, password, loginType, user.getUid(), "");
        signUpAPI.setListener(new LoginResponseListener() {
            @Override
            public void onSuccess(@Nullable UserLogin data) {
                hideLoadingView();

                dismiss();
                if (authCallback != null){
                    authCallback.onLoginSuccess(data);
                    // The success toast appears only when a callback is registered.
                    Toast.makeText(_context, _context.getString(R.string.SIGN_IN_connect_success), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                //Hide loading... message
                hideLoadingView();
                Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
            }
        });
        signUpAPI.Request();
    }

    /**
     * Ties the guest account to the device. For device id "42" the username is "device_42", and
     * the password is derived from the id and the app key string.
     */
    private void guestSignIn() {
        //Get the device_id for username and password
        String deviceID = Utilities.getDeviceId(_context);

        String username = "device_" + deviceID;
        String password = Utilities.generatorPassword(deviceID, _context.getString(R.string.APP_pwd_key));

        //Showing Loading... message
        showLoadingView();

        // LoginType.QUICK marks the guest account, and the device id is passed as the extra id.
        SignUpAPI signUpAPI = new SignUpAPI(_context, username, password, password, LoginType.QUICK, deviceID, "");
        signUpAPI.setListener(new LoginResponseListener() {
            @Override
            public void onSuccess(@Nullable UserLogin data) {
                //Hide loading... message
                hideLoadingView();

                dismiss();
                if (authCallback != null){
                    authCallback.onLoginSuccess(data);
                }
            }

            @Override
            public void onError(String error) {
                //Hide loading... message
                hideLoadingView();
                Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
            }
        });
        signUpAPI.Request();
    }

    private void handleUpdateUI(){
        Language language;

        // Toggles between the two supported languages: Vietnamese switches to English, and
        // anything else switches to Vietnamese.
        if (Utilities.getLanguageCode() == Language.VIETNAMESE){
            language = Language.ENGLISH;
        }else{
            language = Language.VIETNAMESE;
        }

        // The locale is changed before the texts are reloaded, so the string resources below
        // resolve in the new language.
        Utilities.setLocal(_context, language);

        updateUIByLanguage(language);
    }


    @SuppressLint("SetTextI18n")
    private void updateUIByLanguage(Language language) {

        // Reloads every visible text from resources; the parameter only chooses the flag image.
        title.setText(R.string.OTHER_LOGIN);
        title2.setText(R.string.SIGN_IN);
        usernameInput.setHint(R.string.INPUT_username);
        passwordInput.setHint(R.string.INPUT_password);
        login_btn.setText(R.string.SIGN_IN);
        // The login button listener is attached here rather than in onInitialization, so the
        // button does nothing until this method has run once.
        login_btn.setOnClickListener(this);
        forgotPass.setText(R.string.SIGN_IN_forgot_password);
        register.setText(R.string.SIGN_IN_sign_up);
        googleLoginBtn.setText(R.string.SIGN_IN_google);
        facebookLoginBtn.setText(R.string.SIGN_IN_facebook);
        guestLoginBtn.setText(R.string.SIGN_IN_play_now);
        languageFlag.setText(R.string.LANGUAGE_FLAG_CODE);

        updateUIFlagByLanguage(language);


        // The loading overlay may be absent from the layout, so its text is refreshed only when it
        // is found.
        RelativeLayout loadingLayout = findViewById(R.id.loadingView);
        if (loadingLayout != null){
            TextView loadingText = loadingLayout.findViewById(R.id.loading_process_text);
            loadingText.setText(R.string.LOADING_text);
        }

    }

    private void updateUIFlagByLanguage(Language language){
        // The flag shows the language a tap switches to: the English image while Vietnamese is
        // active, the Vietnamese image otherwise.
        if (language == Language.VIETNAMESE){
            languageFlagImg.setImageResource(R.drawable.ic_img_en);
        }
        else{
            languageFlagImg.setImageResource(R.drawable.ic_img_vn);
        }
    }

}
