/*
 * Holds a reference to the WebView passed to its constructor.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class WebViewRefEvent {

    public WebView webView;

    public WebViewRefEvent(WebView currentWebView) {
        webView = currentWebView;
    }
}
