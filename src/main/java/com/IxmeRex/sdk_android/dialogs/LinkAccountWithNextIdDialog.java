/*
 * Form that sends LinkAccountAPI with a new username and the password typed twice; back returns to
 * the user information screen, and success only closes the form.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.LinkAccountAPI;
import com.IxmeRex.sdk_android.apis.MessageAPI;
import com.IxmeRex.sdk_android.dialogs.core.FormDialog;

/**
 * Gives a guest or social account a NextId username and password.
 */
public class LinkAccountWithNextIdDialog extends FormDialog {

    public LinkAccountWithNextIdDialog(Context context) {
        super(context, R.layout.activity_link_account_nextid);
    }

    @Override
    protected Dialog back() {
        return new UserInformationDialog(_context);
    }

    @Override
    protected MessageAPI request() {
        return new LinkAccountAPI(_context, text(R.id.username_input), text(R.id.password_input),
                text(R.id.confirm_password_input));
    }
}
