/*
 * A play task that checkVideoWebsite submits for pages of a configured video site. Both outcomes
 * report pageUrl with source LOAD_PAGE and an empty referrer. A failure also posts
 * ShowPlayFailureRunnable to the WebView.
 */
package com.qihoo.haosou.view.webview.clients;

import android.webkit.WebView;

import com.qihoo.haosou.video.VideoPlayTask;
import com.qihoo.haosou.video.VideoSiteUtils;
import com.qihoo.haosou.video.VideoSource;

class VideoPrePlayCallback extends VideoPlayTask {

    private final BaseWebViewClient owner;
    /**
     * Package-private so ShowPlayFailureRunnable can reach the view.
     */
    final WebView webView;
    private final String pageUrl;

    VideoPrePlayCallback(BaseWebViewClient owner, String requestUrl, String website, WebView view, String pageUrl) {
        super(requestUrl, website);
        this.owner = owner;
        this.webView = view;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onPlayFailure(Throwable e, boolean timeout) {
        // post queues the toast and script on the view's UI thread.
        webView.post(new ShowPlayFailureRunnable(this));
        VideoSiteUtils.report(pageUrl, false, false, "", VideoSource.LOAD_PAGE);
    }

    @Override
    public void onPlaySucceeded() {
        VideoSiteUtils.report(pageUrl, true, false, "", VideoSource.LOAD_PAGE);
    }
}
