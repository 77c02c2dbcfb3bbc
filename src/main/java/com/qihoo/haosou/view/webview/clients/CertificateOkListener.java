package com.qihoo.haosou.view.webview.clients;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * OK on the certificate view: back to the SSL warning, where the user still has to decide.
 */
class CertificateOkListener implements DialogInterface.OnClickListener {
    private final BaseWebViewClient owner;
    private final WebView view;
    private final SslErrorHandler handler;
    private final SslError error;

    CertificateOkListener(BaseWebViewClient owner, WebView view, SslErrorHandler handler, SslError error) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onReceivedSslError(view, handler, error);
    }
}
