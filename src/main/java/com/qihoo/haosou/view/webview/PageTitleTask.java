package com.qihoo.haosou.view.webview;

import android.app.Activity;
import android.content.Context;

/**
 * A task that shows a page title on the host screen: start() sets it as the title of the host
 * activity.
 */
public class PageTitleTask {
    private Context context;
    private String title;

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
