package com.qihoo.haosou.view.webview.clients;

import android.content.DialogInterface;

import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.WebviewInstance;

/**
 * Backing out of the certificate view gives up the insecure page: the current tab stops loading.
 */
class CertificateCancelListener implements DialogInterface.OnCancelListener {
    private final BaseWebViewClient owner;

    CertificateCancelListener(BaseWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        WebviewInstance current = SearchSessionManager.getInstance().getCurrentWebview();
        if (current != null) {
            current.getBrowserWebView().getWebView().stopLoading();
        }
    }
}
