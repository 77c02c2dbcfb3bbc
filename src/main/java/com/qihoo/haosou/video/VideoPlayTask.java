package com.qihoo.haosou.video;

import android.webkit.WebView;

/**
 * One request to play the video of a page. VideoPlayManager resolves the page's playable address
 * and calls back onPlaySucceeded or onPlayFailure; the callbacks do not run on the UI thread.
 */
public abstract class VideoPlayTask {

    final String requestUrl;
    final String website;
    WebView webView;
    boolean needPreCrack;

    public VideoPlayTask(String requestUrl, String website) {
        this.requestUrl = requestUrl;
        this.website = website;
    }

    public VideoPlayTask(String requestUrl) {
        this(requestUrl, null);
    }

    /**
     * The view the page is shown in; its context starts the player.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Asks the parse server to resolve the address fully before it answers.
     */
    public void setNeedPreCrack(boolean needPreCrack) {
        this.needPreCrack = needPreCrack;
    }

    public abstract void onPlaySucceeded();

    public abstract void onPlayFailure(Throwable e, boolean timeout);
}
