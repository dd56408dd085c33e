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

import androidx.appcompat.widget.AppCompatButton;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.apis.ChangePasswordAPI;
import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;

/**
 * Changes the signed-in account's password, given the old one.
 */
public class ChangePasswordDialog extends CustomDialog implements View.OnClickListener {

    private final Context _context;
    private EditText oldPasswordInput, passwordInput, confirmPasswordInput;

    public ChangePasswordDialog(Context context) {
        super(context);
        this._context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        onInitialization();
    }

    private void onInitialization() {
        ImageButton closeBtn = findViewById(R.id.close_image_btn);
        closeBtn.setOnClickListener(this);

        ImageButton backBtn = findViewById(R.id.back_image_btn);
        backBtn.setOnClickListener(this);

        oldPasswordInput = findViewById(R.id.old_password_input);
        passwordInput = findViewById(R.id.password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);

        AppCompatButton agreeBtn = findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image_btn) {
            dismiss();
        }
        else if (id == R.id.back_image_btn) {
            new UserInformationDialog(_context).show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.agree_btn) {
            changePassword();
        }
    }

    private void changePassword() {
        String oldPassword = oldPasswordInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        showLoadingView();

        ChangePasswordAPI changePasswordAPI = new ChangePasswordAPI(_context, oldPassword, password, confirmPassword);
        changePasswordAPI.setListener(new MessageResponseListener() {
            @Override
            public void onSuccess(String message) {
                hideLoadingView();
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onError(String message) {
                hideLoadingView();
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
            }
        });
        changePasswordAPI.Request();
    }
}
