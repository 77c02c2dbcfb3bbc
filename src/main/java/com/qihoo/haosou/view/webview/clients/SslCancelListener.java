/*
 * Button handler for the SSL warning that cancels the stored SslErrorHandler, so the WebView
 * abandons the load that hit the error.
 */
package com.qihoo.haosou.view.webview.clients;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Cancel on the SSL warning: the page is not loaded.
 */
class SslCancelListener implements DialogInterface.OnClickListener {
    private final BaseWebViewClient owner;
    private final SslErrorHandler handler;

    SslCancelListener(BaseWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
