package com.qihoo.haosou.view.searchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.qihoo.haosou.view.webview.BrowserWebView;
import com.qihoo.haosou.view.webview.VideoEnabledWebView;

import java.util.UUID;

/**
 * One open tab: its page, the search type it was opened for, and its snapshot for the tabs screen.
 */
public class WebviewInstance {
    private final String uuid = UUID.randomUUID().toString();
    private final BrowserWebView browserWebView;
    private SearchType searchType;
    private Bitmap snapshot;
    private int snapshotLoadCount;
    private boolean needSnapshot;

    WebviewInstance(Context context) {
        browserWebView = new BrowserWebView(context);
    }

    void load(SearchRequest request) {
        searchType = request.type;
        browserWebView.getWebView().loadUrl(request.url);
    }

    public String getUuid() {
        return uuid;
    }

    public BrowserWebView getBrowserWebView() {
        return browserWebView;
    }

    public String getTitle() {
        return browserWebView.getTitle();
    }

    public SearchType getSearchType() {
        return searchType;
    }

    /**
     * True while a snapshot exists and no page finished loading since it was taken.
     */
    public boolean hasSnapshot() {
        return snapshot != null && snapshotLoadCount == browserWebView.getWebView().getLoadCount();
    }

    public void setNeedSnapshot(boolean needSnapshot) {
        this.needSnapshot = needSnapshot;
    }

    /**
     * Draws the page when a snapshot is needed and the page has a size; else the last snapshot.
     */
    public Bitmap getSnapshot() {
        VideoEnabledWebView webView = browserWebView.getWebView();
        if (needSnapshot && webView.getWidth() > 0 && webView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
            webView.draw(new Canvas(bitmap));
            snapshot = bitmap;
            snapshotLoadCount = webView.getLoadCount();
            needSnapshot = false;
        }
        return snapshot;
    }

    void destroy() {
        if (browserWebView.getParent() != null) {
            ((ViewGroup) browserWebView.getParent()).removeView(browserWebView);
        }
        browserWebView.getWebView().destroy();
    }
}
