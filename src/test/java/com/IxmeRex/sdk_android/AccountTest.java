/*
 * Robolectric tests that drive the SDK's account features end to end through its dialogs:
 * password, guest, Google and Facebook sign-in, registration, password reset and change, email and
 * account linking, the language switch, account deletion and logout. Each test gets a fresh
 * StartActivity from TestApp's start in setUp and releases it with stop in tearDown. The private
 * helpers build on one another: account creates a server-side user, loginDialog opens LoginDialog
 * through GameSDK, and signIn, guest and social fill it in or click it. Results are read from the
 * string that unity returns for OnLoginSuccess, from DatabaseHelper, from toasts and from view
 * visibility.
 */
package com.IxmeRex.sdk_android;

import static com.jallenia.zoo.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.IxmeRex.sdk_android.apis.SignUpAPI;
import com.IxmeRex.sdk_android.apis.listener.LoginResponseListener;
import com.IxmeRex.sdk_android.dialogs.*;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.UserLogin;
import com.IxmeRex.sdk_android.models.enums.LoginType;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.jallenia.zoo.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StartActivity activity;
    /**
     * The SDK singleton; tests mix this field with direct getInstance calls, and both reach the
     * same object.
     */
    private final GameSDK sdk = GameSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        activity = start();
    }

    @After
    public void tearDown() {
        stop();
    }

    /** Makes the account on the server through the SDK's own sign-up, then signs out locally. */
    private void account(String username, String password, String email) throws Exception {
        // A local variable cannot be assigned inside the anonymous listener, so the flag lives in
        // a one-element array that the waitFor condition reads.
        final boolean[] done = {false};
        // The password is passed twice, as the value and as its confirmation.
        SignUpAPI api = new SignUpAPI(activity, username, password, password, LoginType.NEXT_ID, "", email);
        api.setListener(new LoginResponseListener() {
            @Override
            public void onSuccess(UserLogin userLogin) {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                // A refused sign-up fails the test with the server's message instead of leaving
                // waitFor's condition false.
                fail(message);
            }
        });
        api.Request();
        waitFor("sign-up", () -> done[0]);
        // Clearing here means a later signIn reaches LoginDialog, since login with a stored token
        // skips the dialog, as loginWithStoredToken shows.
        DatabaseHelper.getInstance().clearDatabase();
    }

    private LoginDialog loginDialog() throws Exception {
        GameSDK.getInstance().login();
        return waitForDialog(LoginDialog.class);
    }

    private void signIn(String username, String password) throws Exception {
        LoginDialog dialog = loginDialog();
        type(dialog, R.id.username_input, username);
        type(dialog, R.id.password_input, password);
        click(dialog, R.id.login_btn);
    }

    private UserInformationDialog info() throws Exception {
        GameSDK.getInstance().showInfo();
        return waitForDialog(UserInformationDialog.class);
    }

    /**
     * Also reads buttons such as login_btn, because Button extends TextView; an id whose view is
     * not a TextView throws ClassCastException.
     */
    private String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String guest() throws Exception {
        // Fixing ANDROID_ID before the guest click fixes the guest's username: device_ followed by
        // this value, as loginWithStoredToken and guestPlayNow assert.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        click(loginDialog(), R.id.guest_login_btn);
        return unity("OnLoginSuccess");
    }

    /**
     * With no stored session, login shows LoginDialog and logs show_login_form. After recreate, a
     * new dialog must belong to the recreated activity, not the destroyed one.
     */
    @Test
    public void loginWithoutTokenOpensLoginDialog() throws Exception {
        assertTrue(loginDialog().isShowing());
        assertTrue(logged("FirebaseAnalytics", "logEvent show_login_form"));

        controller.recreate();
        assertSame(controller.get(), Utilities.getActivity(loginDialog().getContext()));
    }

    /**
     * Once guest sign-in has stored a token, login signs in again without a dialog, shows the
     * welcome toast with the guest name and offers to link the account. A token the server will
     * not accept sends login back to LoginDialog.
     */
    @Test
    public void loginWithStoredToken() throws Exception {
        guest();
        sdk.login();
        unity("OnLoginSuccess");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        assertEquals("Welcome, device_9774d56d682e549c!", toast.getText().toString());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitForDialog(LinkAccountWithNextIdDialog.class).isShowing());

        DatabaseHelper.getInstance().setAccessToken("expired");
        sdk.login();
        waitForDialog(LoginDialog.class);
    }

    /**
     * A password account signs in and is stored as NEXT_ID. Then LoginNextIdDialog, opened
     * directly, rejects a wrong password with a toast and stays open so the user can retry.
     */
    @Test
    public void accountSignInAndWrongPassword() throws Exception {
        account("alice", "secret1", "");
        signIn("alice", "secret1");
        assertTrue(unity("OnLoginSuccess").contains("\"username\":\"alice\""));
        assertEquals(LoginType.NEXT_ID, DatabaseHelper.getInstance().getLoginType());

        LoginNextIdDialog nextId = new LoginNextIdDialog(activity);
        nextId.show();
        type(nextId, R.id.username_input, "alice");
        type(nextId, R.id.password_input, "wrong");
        click(nextId, R.id.login_btn);
        waitForToast("Wrong username or password");
        assertTrue(nextId.isShowing());
    }

    /**
     * Guest sign-in stores login type QUICK and a non-empty access token.
     */
    @Test
    public void guestPlayNow() throws Exception {
        assertTrue(guest().contains("\"username\":\"device_9774d56d682e549c\""));
        assertEquals(LoginType.QUICK, DatabaseHelper.getInstance().getLoginType());
        assertFalse(DatabaseHelper.getInstance().getAccessToken().isEmpty());
    }

    /**
     * A cancelled Google result leaves no Firebase user and hides loadingView again. A result
     * carrying id_token signs in under the name gg_ followed by the Firebase uid.
     */
    @Test
    public void googleSignIn() throws Exception {
        LoginDialog dialog = loginDialog();
        click(dialog, R.id.google_login_btn);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.GONE, dialog.findViewById(R.id.loadingView).getVisibility());

        click(dialog, R.id.google_login_btn);
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("id_token", "google-id-token"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(unity("OnLoginSuccess").contains("\"username\":\"gg_" + uid + "\""));
        assertEquals(LoginType.GOOGLE, DatabaseHelper.getInstance().getLoginType());
    }

    /** Signs in through the provider's button, its result coming back to StartActivity. */
    private String social(int button, String extra, String token) throws Exception {
        // The click must start an activity for result. Its request intent is answered with
        // RESULT_OK and the token under the given extra name, for example access_token for
        // Facebook or id_token for Google.
        click(loginDialog(), button);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(extra, token));
        return unity("OnLoginSuccess");
    }

    /**
     * Facebook sign-in names the user fb_ followed by the Firebase uid, stores FACEBOOK, and
     * leaves the passed token as the current Facebook access token.
     */
    @Test
    public void facebookSignIn() throws Exception {
        String login = social(R.id.facebook_login_btn, "access_token", "fb-token");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(login.contains("\"username\":\"fb_" + uid + "\""));
        assertEquals(LoginType.FACEBOOK, DatabaseHelper.getInstance().getLoginType());
        assertEquals("fb-token", AccessToken.getCurrentAccessToken().getToken());
    }

    /**
     * Fields keep their text between clicks, so after the mismatch toast only the confirmation is
     * retyped. The second attempt registers, signs bob in and closes the dialog.
     */
    @Test
    public void registerRefusesMismatchedPasswords() throws Exception {
        click(loginDialog(), R.id.register_text);
        RegisterDialog register = waitForDialog(RegisterDialog.class);
        type(register, R.id.username_input, "bob");
        type(register, R.id.password_input, "pass1");
        type(register, R.id.confirm_password_input, "pass2");
        type(register, R.id.input_mail, "bob@example.com");
        click(register, R.id.register_btn);
        waitForToast("Passwords do not match");

        type(register, R.id.confirm_password_input, "pass1");
        click(register, R.id.register_btn);
        assertTrue(unity("OnLoginSuccess").contains("\"username\":\"bob\""));
        assertFalse(register.isShowing());
    }

    /**
     * Reset runs through the email, then the code that server.lastCode reports for that address,
     * then a new password. It ends back on LoginDialog, where the old password now fails and the
     * new one signs in.
     */
    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        account("carol", "oldpass", "carol@example.com");
        click(loginDialog(), R.id.forgot_password_text);
        ForgotPasswordDialog forgot = waitForDialog(ForgotPasswordDialog.class);
        type(forgot, R.id.email_input, "carol@example.com");
        click(forgot, R.id.agree_btn);
        VerifyCodeDialog verify = waitForDialog(VerifyCodeDialog.class);
        type(verify, R.id.verify_code_input, server.lastCode("carol@example.com"));
        click(verify, R.id.agree_btn);
        ChangePasswordSpecialDialog change = waitForDialog(ChangePasswordSpecialDialog.class);
        type(change, R.id.password_input, "newpass");
        type(change, R.id.confirm_password_input, "newpass");
        click(change, R.id.agree_btn);
        LoginDialog login = waitForDialog(LoginDialog.class);

        type(login, R.id.username_input, "carol");
        type(login, R.id.password_input, "oldpass");
        click(login, R.id.login_btn);
        waitForToast("Wrong username or password");
        type(login, R.id.password_input, "newpass");
        click(login, R.id.login_btn);
        assertTrue(unity("OnLoginSuccess").contains("\"username\":\"carol\""));
    }

    /**
     * language_text names the language the flag switches to, so it reads VN while the texts are
     * English and EN once they are Vietnamese; a second click restores English.
     */
    @Test
    public void languageFlagSwitchesTexts() throws Exception {
        LoginDialog dialog = loginDialog();
        assertEquals("Sign in", text(dialog, R.id.login_btn));
        assertEquals("VN", text(dialog, R.id.language_text));
        click(dialog, R.id.change_language_layout);
        assertEquals("Đăng nhập", text(dialog, R.id.login_btn));
        assertEquals("EN", text(dialog, R.id.language_text));
        click(dialog, R.id.change_language_layout);
        assertEquals("Sign in", text(dialog, R.id.login_btn));
    }

    /**
     * For a password account the info dialog shows the stored user id and name, offers password
     * change and email linking, and hides account linking. A token the server will not accept
     * makes showInfo toast Invalid token instead.
     */
    @Test
    public void showInfoShowsAccountAndLinkOptions() throws Exception {
        account("dave", "davepass", "");
        signIn("dave", "davepass");
        unity("OnLoginSuccess");
        UserInformationDialog info = info();
        assertEquals(String.valueOf(DatabaseHelper.getInstance().getUserId()), text(info, R.id.user_id_text));
        assertEquals("dave", text(info, R.id.username_text));
        assertEquals(View.VISIBLE, info.findViewById(R.id.change_password_text).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.email_link_text).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.account_link_text).getVisibility());
        info.dismiss();

        DatabaseHelper.getInstance().setAccessToken("refused");
        sdk.showInfo();
        waitForToast("Invalid token");
    }

    /**
     * A guest sees the account link option. Linking gives the guest a username and password, which
     * then sign in after the local session is cleared.
     */
    @Test
    public void linkGuestToNextId() throws Exception {
        guest();
        UserInformationDialog info = info();
        assertEquals(View.VISIBLE, info.findViewById(R.id.account_link_text).getVisibility());
        click(info, R.id.account_link_text);
        LinkAccountWithNextIdDialog link = waitForDialog(LinkAccountWithNextIdDialog.class);
        type(link, R.id.username_input, "erin");
        type(link, R.id.password_input, "erinpass");
        type(link, R.id.confirm_password_input, "erinpass");
        click(link, R.id.agree_btn);
        waitForToast("Account linked");

        DatabaseHelper.getInstance().clearDatabase();
        signIn("erin", "erinpass");
        assertTrue(unity("OnLoginSuccess").contains("\"username\":\"erin\""));
    }

    @Test
    public void linkEmailWithCode() throws Exception {
        account("frank", "frankpass", "");
        signIn("frank", "frankpass");
        unity("OnLoginSuccess");
        click(info(), R.id.email_link_text);
        LinkEmailToAccountDialog link = waitForDialog(LinkEmailToAccountDialog.class);
        type(link, R.id.email_input, "frank@example.com");
        click(link, R.id.agree_btn);
        VerifyCodeDialog verify = waitForDialog(VerifyCodeDialog.class);
        // Picks a code certain to differ from the one last sent: if that was 000000 the test types
        // 111111, otherwise 000000, so the first attempt must fail.
        type(verify, R.id.verify_code_input, "000000".equals(server.lastCode("frank@example.com")) ? "111111" : "000000");
        click(verify, R.id.agree_btn);
        waitForToast("Invalid verification code");
        // The real code then links the address, and a freshly opened info dialog shows it.
        type(verify, R.id.verify_code_input, server.lastCode("frank@example.com"));
        click(verify, R.id.agree_btn);
        waitForToast("Email updated");

        assertEquals("frank@example.com", text(info(), R.id.email_text));
    }

    /**
     * A wrong old password toasts Wrong password and changes nothing. With the right one, the new
     * password takes effect for the next sign-in.
     */
    @Test
    public void changePasswordWithOldPassword() throws Exception {
        account("gina", "ginapass", "gina@example.com");
        signIn("gina", "ginapass");
        unity("OnLoginSuccess");
        click(info(), R.id.change_password_text);
        ChangePasswordDialog change = waitForDialog(ChangePasswordDialog.class);
        type(change, R.id.old_password_input, "nope");
        type(change, R.id.password_input, "ginanew");
        type(change, R.id.confirm_password_input, "ginanew");
        click(change, R.id.agree_btn);
        waitForToast("Wrong password");
        type(change, R.id.old_password_input, "ginapass");
        click(change, R.id.agree_btn);
        waitForToast("Password changed");

        DatabaseHelper.getInstance().clearDatabase();
        signIn("gina", "ginanew");
        assertTrue(unity("OnLoginSuccess").contains("\"username\":\"gina\""));
    }

    /**
     * Deleting a password account clears the stored token, and the server then refuses its
     * credentials. Deleting a Facebook account also drops the current Facebook access token.
     */
    @Test
    public void deleteAccount() throws Exception {
        account("hank", "hankpass", "");
        signIn("hank", "hankpass");
        unity("OnLoginSuccess");
        click(info(), R.id.delete_account_text);
        // Deletion waits on a confirmation AlertDialog; pressing the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        unity("OnDeleteAccountSuccess");
        assertEquals("", DatabaseHelper.getInstance().getAccessToken());

        signIn("hank", "hankpass");
        waitForToast("Wrong username or password");

        social(R.id.facebook_login_btn, "access_token", "fb-token");
        click(info(), R.id.delete_account_text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        unity("OnDeleteAccountSuccess");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /**
     * Logout is checked after each login type. After Facebook it clears the Facebook token, the
     * Firebase user and the stored session (empty token, user id -1); after Google, the Firebase
     * user; after guest, the stored token.
     */
    @Test
    public void logoutByLoginType() throws Exception {
        social(R.id.facebook_login_btn, "access_token", "fb-token");
        sdk.logout();
        unity("OnLogoutSuccess");
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", DatabaseHelper.getInstance().getAccessToken());
        assertEquals(-1, DatabaseHelper.getInstance().getUserId());

        social(R.id.google_login_btn, "id_token", "google-id-token");
        sdk.logout();
        unity("OnLogoutSuccess");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        guest();
        sdk.logout();
        unity("OnLogoutSuccess");
        assertEquals("", DatabaseHelper.getInstance().getAccessToken());
    }
}
