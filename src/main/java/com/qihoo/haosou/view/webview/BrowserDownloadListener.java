/*
 * Decides whether each download is audio, either from the MIME type or from the extension of the
 * URL that UrlParamUtil.getDownloadUrl returns. Audio goes to the music path and anything else to
 * the general path.
 */
package com.qihoo.haosou.view.webview;

import android.webkit.DownloadListener;

import com.qihoo.haosou.download.DownloadHelper;
import com.qihoo.haosou.intentrouter.MusicDownloadManager;
import com.qihoo.haosou.msearchpublic.util.UrlParamUtil;

import java.util.regex.Pattern;

/**
 * Downloads the page hands over: music goes to MusicDownloadManager (with the page to open after
 * it), anything else to DownloadHelper.
 */
class BrowserDownloadListener implements DownloadListener {
    /**
     * The match is case-insensitive and anchored at the end. "x/Song.MP3" matches, but
     * "x/song.mp3?a=1" does not.
     */
    private static final Pattern AUDIO_FILE = Pattern.compile("(?i).*\\.(mp3|m4a|aac|wma|ogg|flac|wav|ape)$");
    private final BrowserWebView owner;

    BrowserDownloadListener(BrowserWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        boolean audio = (mimetype != null && mimetype.startsWith("audio/"))
                || AUDIO_FILE.matcher(UrlParamUtil.getDownloadUrl(url)).matches();
        if (audio) {
            // Passes this view and the URL of the page the download started from.
            MusicDownloadManager.getInstance().startDownload(owner, url, owner.getWebView().getUrl());
        } else {
            DownloadHelper.startDownload(owner.getContext(), url, "", "", "", 0L, null);
        }
    }
}
