/*
 * A play task that tryPrePlayVideo submits when an intercepted search-result link asks to play.
 * Success marks targetUrl as played. Failure posts LoadRedirectRunnable, so the WebView loads the
 * intercepted link after all. Both outcomes report originUrl with source SEARCH_RESULT and the
 * referrer.
 */
package com.qihoo.haosou.view.webview.clients;

import android.webkit.WebView;

import com.qihoo.haosou.video.VideoPlayTask;
import com.qihoo.haosou.video.VideoSiteUtils;
import com.qihoo.haosou.video.VideoSource;

class VideoRedirectCallback extends VideoPlayTask {

    private final BaseWebViewClient owner;
    /**
     * The intercepted link, which is loaded on failure. It is package-private for
     * LoadRedirectRunnable.
     */
    final String targetUrl;
    private final String originUrl;
    private final String referrer;
    final WebView webView;

    VideoRedirectCallback(BaseWebViewClient owner, String requestUrl, String targetUrl, String originUrl, String referrer, WebView view) {
        super(requestUrl);
        this.owner = owner;
        this.targetUrl = targetUrl;
        this.originUrl = originUrl;
        this.referrer = referrer;
        this.webView = view;
    }

    @Override
    public void onPlaySucceeded() {
        VideoSiteUtils.markPlayed(targetUrl);
        VideoSiteUtils.report(originUrl, true, false, referrer, VideoSource.SEARCH_RESULT);
    }

    @Override
    public void onPlayFailure(Throwable e, boolean timeout) {
        webView.post(new LoadRedirectRunnable(this));
        // Failure reports pass the timeout flag through, whereas success always reports false for
        // it.
        VideoSiteUtils.report(originUrl, false, timeout, referrer, VideoSource.SEARCH_RESULT);
    }
}
