/*
 * Opens the page named by the intent's webUrl extra in a full-screen WebView with JavaScript on.
 * Subclasses such as the customer-service screen reuse this onCreate unchanged.
 */
package com.zendalia.chal_zhuyue.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;

/**
 * Shows the page whose address comes in the "webUrl" extra, in a WebView made in code.
 */
public class ZYWebViewAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Null when whoever started this activity set no webUrl extra.
        String webUrl = getIntent().getStringExtra("webUrl");
        ZYLogUtils.i("webUrl:" + webUrl);
        webView.loadUrl(webUrl);
    }
}
