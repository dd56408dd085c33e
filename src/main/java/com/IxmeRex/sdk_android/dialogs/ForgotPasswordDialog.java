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
import com.IxmeRex.sdk_android.apis.RequestVerifyCodeAPI;
import com.IxmeRex.sdk_android.apis.listener.MessageResponseListener;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.IxmeRex.sdk_android.models.enums.BackScreenType;
import com.IxmeRex.sdk_android.models.enums.VerifyCodeType;

/**
 * Asks the server to mail a forgot-password code, then moves on to the code screen.
 */
public class ForgotPasswordDialog extends CustomDialog implements View.OnClickListener {

    private final Context _context;
    private EditText emailInput;

    public ForgotPasswordDialog(Context context) {
        super(context);
        this._context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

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

        emailInput = findViewById(R.id.email_input);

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
            new LoginDialog(_context).show();
            Utilities.dialogDismiss(this);
        }
        else if (id == R.id.agree_btn) {
            requestCode();
        }
    }

    private void requestCode() {
        String email = emailInput.getText().toString();

        showLoadingView();

        RequestVerifyCodeAPI requestVerifyCodeAPI = new RequestVerifyCodeAPI(_context, email, VerifyCodeType.FORGOT_PASSWORD);
        requestVerifyCodeAPI.setListener(new MessageResponseListener() {
            @Override
            public void onSuccess(String message) {
                hideLoadingView();
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                new VerifyCodeDialog(_context, BackScreenType.FORGOT_PASSWORD_DIALOG).show();
                dismiss();
            }

            @Override
            public void onError(String message) {
                hideLoadingView();
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
            }
        });
        requestVerifyCodeAPI.Request();
    }
}
