package com.qihoo.haosou.model;

import android.webkit.WebView;

public class UrlEvent {

    public WebView webView;

    public String url;

    public UrlEvent(WebView webView,String url) {
        this.webView = webView;
        this.url = url;
    }
}
