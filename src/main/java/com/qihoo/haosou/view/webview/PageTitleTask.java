package com.qihoo.haosou.view.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebViewClient;

/**
 * The web view client the browser's clients build on, and also a task that shows a page title on
 * the host screen: start() sets it as the title of the host activity.
 */
public class PageTitleTask extends WebViewClient {
    private Context context;
    private String title;

    public PageTitleTask() {
    }

    public PageTitleTask(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void start() {
        if (context instanceof Activity && title != null) {
            ((Activity) context).setTitle(title);
        }
    }
}
