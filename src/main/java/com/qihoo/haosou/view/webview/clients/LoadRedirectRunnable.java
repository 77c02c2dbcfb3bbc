/*
 * Loads the redirect callback's target into its WebView after playback fails, and does nothing if
 * either one is null.
 */
package com.qihoo.haosou.view.webview.clients;

class LoadRedirectRunnable implements Runnable {
    final VideoRedirectCallback owner;
    LoadRedirectRunnable(VideoRedirectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.targetUrl != null && owner.webView != null) {
            owner.webView.loadUrl(owner.targetUrl);
        }
    }
}
