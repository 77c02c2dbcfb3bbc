/*
 * A FrameLayout that inflates the error page and the download indicator, then creates the web view
 * in code. The chrome client, the web view client and the download listener all get this frame as
 * their owner. title is package-visible so that BrowserChromeClient can write each reported title
 * here.
 */
package com.qihoo.haosou.view.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.webview.clients.BrowserWebViewClient;

/**
 * One tab's page: its web view, the error page shown instead of it, and the download indicator.
 */
public class BrowserWebView extends FrameLayout {
    private final VideoEnabledWebView webView;
    private final View errorPage;
    private final View downloadView;
    String title;

    public BrowserWebView(Context context) {
        super(context);
        inflate(context, R.layout.browser_web_view, this);
        errorPage = findViewById(R.id.error_page);
        downloadView = findViewById(R.id.download_view);
        webView = new VideoEnabledWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setDownloadListener(new BrowserDownloadListener(this));
        // Index 0 puts the web view under the inflated children, so the error page and the
        // download view draw on top of it.
        addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoEnabledWebView getWebView() {
        return webView;
    }

    /**
     * The title the page reported last, null before the first one.
     */
    public String getTitle() {
        return title;
    }

    public void showErrorPage(boolean show) {
        errorPage.setVisibility(show ? VISIBLE : GONE);
        // INVISIBLE, not GONE, keeps the web view's size and place in the layout while the error
        // page covers it.
        webView.setVisibility(show ? INVISIBLE : VISIBLE);
    }

    public void showDownloadView(boolean show) {
        downloadView.setVisibility(show ? VISIBLE : GONE);
    }
}
