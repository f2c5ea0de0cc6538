/*
 * Opens one page per launch: getCreateIntent puts the address in an extra, and onCreate loads it
 * into a WebView built in code, with no layout file.
 */
package com.ralveto.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralveto.module.SdkBaseActivity;

/**
 * Shows a page of the SDK (user center, game box) in a web view.
 */
public class UserActicity extends SdkBaseActivity {

    private static final String EXTRA_URL = "url";

    public static Intent getCreateIntent(Context context, String url) {
        return new Intent(context, UserActicity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
