/*
 * Button handler that keeps one SSL warning's view, handler and error, and opens the owning
 * client's certificate dialog with them.
 */
package com.qihoo.haosou.view.webview.clients;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * View certificate on the SSL warning: shows the certificate with one row per error.
 */
class ViewCertificateListener implements DialogInterface.OnClickListener {
    private final BaseWebViewClient owner;
    private final WebView view;
    private final SslErrorHandler handler;
    private final SslError error;

    ViewCertificateListener(BaseWebViewClient owner, WebView view, SslErrorHandler handler, SslError error) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler is passed on with no decision made, so the load stays blocked until a later
        // proceed or cancel.
        owner.showCertificateDialog(view, handler, error);
    }
}
