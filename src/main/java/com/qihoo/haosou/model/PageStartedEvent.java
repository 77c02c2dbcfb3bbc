/*
 * Pairs a web view with a URL, both public and set by the constructor.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class PageStartedEvent {

    public WebView webView;

    public String url;

    public PageStartedEvent(WebView view,String url) {
        this.url = url;
        webView = view;
    }
}
