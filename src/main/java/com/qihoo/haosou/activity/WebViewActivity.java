/*
 * Loads the url extra in a WebView with JavaScript on. Intent extras decide three things: whether
 * the title bar is hidden, whether it follows the page's own title through WebTitleClient, and
 * whether the back key walks the page history before leaving. Each resume posts EventMessage on
 * this screen's own bus.
 */
package com.qihoo.haosou.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.subscribe.vertical.music.R;

/**
 * Shows one page (the `url` extra) under a title bar.
 */
public class WebViewActivity extends BaseActivity {
    WebView webView;
    TextView titleView;
    /**
     * Taken from the webviewGoBack extra; when false, back always leaves the screen.
     */
    private boolean webviewGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        titleView = (TextView) findViewById(R.id.webview_title);
        webView = (WebView) findViewById(R.id.webview);
        // Null when the extra is absent; with useWebTitle, the page title later replaces it.
        titleView.setText(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("hideTitle", false)) {
            titleView.setVisibility(View.GONE);
        }
        webviewGoBack = getIntent().getBooleanExtra("webviewGoBack", false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this view instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("useWebTitle", false)) {
            webView.setWebChromeClient(new WebTitleClient(this));
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        QEventBus.getEventBus(WebViewActivity.class.getName()).post(new EventMessage());
    }

    @Override
    public void onBackPressed() {
        // With the flag off, back leaves even when the page has history.
        if (webviewGoBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    static class WebTitleClient extends WebChromeClient {
        final WebViewActivity activity;

        WebTitleClient(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            activity.titleView.setText(title);
        }
    }
}
