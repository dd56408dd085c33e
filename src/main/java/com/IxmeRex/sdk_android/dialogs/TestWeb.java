/*
 * Displays a WebView from its layout with JavaScript enabled and loads the Google home page when
 * the dialog is created. onInitialization builds an equivalent WebView in code and makes it the
 * whole content, and onClick only reads the clicked view's id.
 */
package com.IxmeRex.sdk_android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.dialogs.core.CustomDialog;

public class TestWeb extends CustomDialog implements View.OnClickListener
{
    //region declare variables
    private final Context _context;
    private WebView webView;
    //endregion

    //region TestWeb()
    public TestWeb(@NonNull Context context)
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
        setContentView(R.layout.test_webview);

        this.webView = this.findViewById(R.id.webview);
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript is switched on before loadUrl, so scripts on the loaded page can run.
        webSettings.setJavaScriptEnabled(true);
        this.webView.loadUrl("https://google.com");
    }
    //endregion

    //region onInitialization()
    private void onInitialization()
    {
        WebView webView = new WebView(this._context);
        // Replaces any layout set earlier, making this code-built WebView the entire dialog
        // content.
        setContentView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("https://google.com");
    }
    //endregion

    //region onClick()
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
    }
    //endregion
}
