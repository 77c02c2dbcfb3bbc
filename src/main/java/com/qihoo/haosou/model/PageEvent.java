package com.qihoo.haosou.model;

import android.webkit.WebView;

public class PageEvent {

    public WebView webView;

    public String url;

    public PageEvent(WebView view,String url) {
        this.url = url;
        webView = view;
    }
}
