package com.valnoria.zainalarab.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnoria.zainalarab.helper.BaseActionBarActivity;
import com.valnoria.zainalarab.helper.GlobalSettings;

/**
 * Opens the portal with the session that login stored in GlobalSettings.Session.
 */
public class BrowserActivity extends BaseActionBarActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the portal's links inside the app instead of handing them to the phone's browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GlobalSettings.Session);
    }
}
