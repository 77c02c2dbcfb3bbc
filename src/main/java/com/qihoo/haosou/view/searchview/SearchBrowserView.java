package com.qihoo.haosou.view.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qihoo.haosou.common.TokenUtil;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.msearchpublic.util.AppUtil;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.webview.BrowserWebView;
import com.qihoo.haosou.view.webview.PageTitleTask;

/**
 * Shows the current tab's page under the charge banner and the load progress, and keeps the host
 * screen's title on the current page's title.
 */
public class SearchBrowserView extends LinearLayout {
    static long chargeTime;

    final Context hostContext;
    final FrameLayout contentView;
    final LinearLayout chargeBanner;
    private final ProgressBar progressBar;
    PageTitleTask titleTask;

    public SearchBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.search_browser_view, this);
        contentView = (FrameLayout) findViewById(R.id.browser_content);
        progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        chargeBanner = (LinearLayout) findViewById(R.id.charge_banner);
        chargeBanner.setOnClickListener(new ChargeBannerClickListener(this));
        findViewById(R.id.charge_close).setOnClickListener(new HideViewClickListener(this));
        chargeBanner.setVisibility(AppSettings.isChongzhiTip() ? VISIBLE : GONE);
    }

    /**
     * Puts the tab's page in place of the one shown (nothing for null); the page appears on the
     * next frame, with its title.
     */
    public void showWebview(WebviewInstance instance) {
        contentView.removeAllViews();
        progressBar.setVisibility(GONE);
        if (instance == null) {
            return;
        }
        BrowserWebView page = instance.getBrowserWebView();
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        contentView.setVisibility(INVISIBLE);
        contentView.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(new ShowViewRunnable(this, true));
        post(new TitleUpdateTask(this));
    }

    public void onTitleChanged(WebView webView) {
        if (isCurrent(webView)) {
            post(new TitleUpdateTask(this));
        }
    }

    public void onProgressChanged(WebView webView, int progress) {
        if (isCurrent(webView)) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
        }
    }

    private boolean isCurrent(WebView webView) {
        WebviewInstance current = SearchSessionManager.getInstance().getCurrentWebview();
        return current != null && current.getBrowserWebView().getWebView() == webView;
    }

    /**
     * The charge page's token: the install's wid, the time and the key, hashed.
     */
    String makeToken(long time, String key) {
        return TokenUtil.encode(AppUtil.getWid(hostContext) + time + key);
    }
}
