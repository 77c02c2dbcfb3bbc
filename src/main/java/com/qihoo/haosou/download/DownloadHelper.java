package com.qihoo.haosou.download;

import android.content.Context;
import android.webkit.URLUtil;

import com.qihoo.haosou.msearchpublic.util.Logger;

public class DownloadHelper {
    /**
     * Starts (or resumes) the download of an http(s) URL; false when the URL can't be downloaded.
     * The callers pass no details of the file besides its URL: the remaining arguments, in the
     * order of WebView's DownloadListener, are not needed to fetch it.
     */
    public static boolean startDownload(Context context, String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength, String referer) {
        if (!URLUtil.isNetworkUrl(url)) {
            Logger.error("not a downloadable url: " + url);
            return false;
        }
        DownloadTaskManager.getInstance().start(context, url);
        return true;
    }
}
