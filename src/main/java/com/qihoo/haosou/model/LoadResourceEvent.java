/*
 * Pairs a web view with a URL, both public and set by the constructor.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class LoadResourceEvent {

    public WebView webView;

    public String url;

    public LoadResourceEvent(WebView webView,String url) {
        this.webView = webView;
        this.url = url;
    }
}
