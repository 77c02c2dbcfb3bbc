/*
 * Pairs a WebView with a title string as public fields.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class TitleEvent{

    public WebView webView;

    public String title;

    public TitleEvent(WebView webView, String title) {

        this.webView = webView;
        this.title = title;
    }
}
