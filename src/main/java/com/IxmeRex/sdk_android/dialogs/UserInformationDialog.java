/*
 * Shows the signed-in user's id, username and email from the local database, with options to
 * change the password, link a NextId account, link an email, delete the account or sign out.
 * onCreate sets up a full-screen, non-cancelable window. onInitialization then takes the auth
 * callback and the Firebase, Facebook and Google sign-in clients from shared services and connects
 * the clickable views. onStart fills in the text each time the dialog starts and chooses which
 * options to reveal. Deleting first revokes the third-party sign-in that matches the stored login
 * type, then calls the delete-account API; on success it signs out of Firebase, clears the
 * database and notifies the callback.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.IxmeRex.sdk_android.AuthCallback;
import com.IxmeRex.sdk_android.GameSDK;
import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.DeleteAccountAPI;
import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.UserInfo;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.IxmeRex.sdk_android.services.AccountListenerService;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;

public class UserInformationDialog extends CustomDialog implements View.OnClickListener
{
    //region declare variables
    private final Context _context;
    /**
     * onStart fills userId, username and email from the stored user, and reveals changePass,
     * nextIdLink and emailLink according to that user's link state.
     */
    private TextView changePass, userId, email, username, nextIdLink, emailLink;
    private FirebaseAuth mAuth;
    private LoginManager mLoginManager;
    private GoogleSignInClient mGoogleSignInClient;
    private AuthCallback authCallback;
    //endregion

    //region UserInformationDialog()
    public UserInformationDialog(@NonNull Context context)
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
        setContentView(R.layout.activity_account_information);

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
        this.authCallback = AccountListenerService.getInstance().getAuthListener();

        // These clients come from the GameSDK singleton, so revoking or logging out here acts on
        // the same sessions the rest of the SDK uses.
        this.mAuth = GameSDK.getInstance().mAuth;
        this.mLoginManager = GameSDK.getInstance().mLoginManager;
        this.mGoogleSignInClient = GameSDK.getInstance().mGoogleSignInClient;

        ImageButton closeBtn = this.findViewById(R.id.close_image_btn);
        closeBtn.setOnClickListener(this);

        this.changePass = this.findViewById(R.id.change_password_text);
        TextView deleteAccount = this.findViewById(R.id.delete_account_text);
        this.nextIdLink = this.findViewById(R.id.account_link_text);
        this.emailLink = this.findViewById(R.id.email_link_text);

        this.userId = this.findViewById(R.id.user_id_text);
        this.username = this.findViewById(R.id.username_text);
        this.email = this.findViewById(R.id.email_text);

        this.changePass.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);
        this.nextIdLink.setOnClickListener(this);
        this.emailLink.setOnClickListener(this);

        AppCompatButton signOutBtn = this.findViewById(R.id.sign_out_btn);
        signOutBtn.setOnClickListener(this);
    }
    //endregion

    //region onStart()
    @Override
    protected void onStart()
    {
        super.onStart();

        //load user_id, email, username from database
        UserInfo userInfo = DatabaseHelper.getInstance().getUserInfo();
        // When no user is stored, the text views keep their layout content and none of the link
        // options is revealed.
        if(userInfo != null)
        {
            int userId = userInfo.getUserId();
            this.userId.setText(String.valueOf(userId));
            this.username.setText(userInfo.getUsername());
            this.email.setText(userInfo.getEmail());

            boolean linkNextId = userInfo.isLinkNextId();
            // Exactly one of the two options is revealed: the NextId link for an unlinked user, or
            // change password for a linked one.
            if(!linkNextId)
            {
                this.nextIdLink.setVisibility(View.VISIBLE);
            }
            else
            {
                this.changePass.setVisibility(View.VISIBLE);
            }

            //If the email is empty, the email link field will be displayed.
            if(userInfo.getEmail().equals("") && linkNextId)
            {
                // The email link appears only for a NextId-linked user whose stored email is
                // empty; an unlinked user with an empty email sees only the NextId link.
                this.emailLink.setVisibility(View.VISIBLE);
            }
        }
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
            new LoginDialog(this._context).show();
            Utilities.dialogDismiss(this);
        }
        else if(id == R.id.account_link_text)
        {
            // Each navigation branch shows the next dialog first and then dismisses this one
            // through Utilities, so a dialog is always on screen.
            new LinkAccountWithNextIdDialog(this._context).show();
            Utilities.dialogDismiss(this);
        }
        else if(id == R.id.email_link_text)
        {
            new LinkEmailToAccountDialog(this._context).show();
            Utilities.dialogDismiss(this);
        }
        else if(id == R.id.change_password_text)
        {
            new ChangePasswordDialog(this._context).show();
            Utilities.dialogDismiss(this);
        }
        else if(id == R.id.delete_account_text)
        {
            // Deletion requires confirmation: only the positive button calls deleteAccount, and
            // the negative button just closes the alert.
            AlertDialog alertDialog = new AlertDialog.Builder(this._context, R.style.MyAlertDialog)
                    .setTitle(this._context.getString(R.string.ACCOUNT_INFO_delete_account)) //Title
                    .setMessage(this._context.getString(R.string.ACCOUNT_INFO_delete_account_message)) //Message

                    .setPositiveButton(this._context.getString(R.string.DELETE), (dialog, which) ->
                    {
                        //ham xoa tai khoan o day
                        this.deleteAccount();
                    })
                    .setNegativeButton(this._context.getString(R.string.CANCEL), (dialog, which) ->
                    {
                    })
                    .create();
            alertDialog.setOnShowListener(dialogInterface ->
            {
            });
            // Show Dialog
            alertDialog.show();
        }
        else if(id == R.id.sign_out_btn)
        {
            // GameSDK carries out the logout; this dialog only closes afterwards.
            GameSDK.getInstance().logout();
            this.dismiss();
        }
    }
    //endregion

    //region deleteAccount()
    public void deleteAccount()
    {
        // The stored login type decides how the third-party session is revoked before the
        // server-side delete; every path that reaches the server goes through handleDeleteAccount.
        LoginType loginType = DatabaseHelper.getInstance().getLoginType();
        switch(loginType)
        {
            case GOOGLE:
                // For Google, handleDeleteAccount runs when the revoke task completes, whether it
                // succeeded or failed, because the task result is not checked.
                mGoogleSignInClient.revokeAccess().addOnCompleteListener(task -> this.handleDeleteAccount());
                break;

            case FACEBOOK:
                //delete qua facebook
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // Without a current Facebook token, this branch ends without calling the delete
                // API.
                if(accessToken != null)
                {
                    //gọi api đăng xuất
                    GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, response ->
                    {
                        // Inside the Graph DELETE callback, which removes the app's permissions,
                        // the local Facebook session is logged out and the server delete proceeds
                        // regardless of the response.
                        mLoginManager.logOut();
                        this.handleDeleteAccount();
                    });
                    request.executeAsync();
                }
                break;

            default:
                // All other login types go straight to the server delete.
                this.handleDeleteAccount();
                break;
        }
    }
    //endregion

    //region handleDeleteAccount()
    private void handleDeleteAccount()
    {
        // The loading view covers the API call and is hidden in both listener callbacks.
        this.showLoadingView();
        DeleteAccountAPI deleteAccountAPI = new DeleteAccountAPI(this._context);
        deleteAccountAPI.setListener(new MessageResponseListener()
        {
            @Override
            public void onSuccess(String message)
            {
                //onSuccessfulDeletion
                mAuth.signOut();
                // Local data is cleared right after the Firebase sign-out and before the callback
                // fires, so the game is notified only after the stored session has been cleared.
                DatabaseHelper.getInstance().clearDatabase();

                UserInformationDialog.this.hideLoadingView();
                UserInformationDialog.this.dismiss();
                Toast.makeText(UserInformationDialog.this._context, message, Toast.LENGTH_SHORT).show(); //tai khoan da dc xoa

                //notify success to game features
                if(UserInformationDialog.this.authCallback != null)
                {
                    UserInformationDialog.this.authCallback.onDeleteAccountSuccess();
                }
            }

            @Override
            public void onError(String message)
            {
                UserInformationDialog.this.hideLoadingView();
                // On failure the dialog stays open and local data is untouched, so the user can
                // try again.
                Toast.makeText(UserInformationDialog.this._context, message, Toast.LENGTH_SHORT).show();
            }
        });
        deleteAccountAPI.Request();
    }
    //endregion
}
