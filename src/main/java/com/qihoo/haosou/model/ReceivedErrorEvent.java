/*
 * Carries one web view, stored by the constructor in a public field.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class ReceivedErrorEvent {

    public WebView webView;

    public ReceivedErrorEvent(WebView webView) {
        this.webView = webView;
    }
}
