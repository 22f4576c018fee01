/*
 * Displays a single web page in a full-screen WebView, taking the address and an optional title
 * from the launching intent's extras. Back presses walk the page history before leaving, and the
 * view is destroyed along with the activity.
 */
package app.carousel;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.strings.StringDecoders;

/**
 * Shows the page BrowserModule.openPage asks for, under its title.
 */
public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageUrl = getIntent().getStringExtra(StringDecoders.decode(""));
        String pageTitle = getIntent().getStringExtra(StringDecoders.decode(""));
        if (pageTitle != null) {
            setTitle(pageTitle);
        }
        webView = new WebView(this);
        // A plain WebViewClient makes followed links load inside this view instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
