package com.qihoo.haosou.model;

import android.webkit.WebView;

public class PageLoadEvent {

    public WebView webView;

    public String url;

    public boolean finished;

    public PageLoadEvent(WebView view, String url,boolean finished) {
        webView = view;
        this.url = url;
        this.finished = finished;
    }

}
