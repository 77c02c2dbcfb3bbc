/*
 * Holds a WebView and a URL; with no constructor defined, both stay null until assigned.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class PendingUrlEvent {

    public WebView webView;

    public String url;

}
