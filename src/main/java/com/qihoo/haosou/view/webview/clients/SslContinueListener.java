/*
 * Button handler for the SSL warning that calls proceed on the stored SslErrorHandler, so the
 * WebView continues the load that hit the error.
 */
package com.qihoo.haosou.view.webview.clients;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Continue on the SSL warning: the page loads despite the error.
 */
class SslContinueListener implements DialogInterface.OnClickListener {
    private final BaseWebViewClient owner;
    private final SslErrorHandler handler;

    SslContinueListener(BaseWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
