/*
 * Carries a web view, a URL and an isReload flag, all public and set once by the constructor.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class VisitedHistoryEvent {

    public WebView webView;

    public String url;

    public boolean isReload;

    public VisitedHistoryEvent(WebView view, String url,boolean isReload) {
        webView = view;
        this.url = url;
        this.isReload = isReload;
    }

}
