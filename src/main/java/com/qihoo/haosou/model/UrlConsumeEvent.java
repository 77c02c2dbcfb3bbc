/*
 * Pairs a WebView with a URL string, both set by the constructor.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class UrlConsumeEvent {

    public WebView webView;

    public String url;

    public UrlConsumeEvent(WebView webView,String url) {
        this.webView = webView;
        this.url = url;
    }
}
