/*
 * Runnable that starts a page title task with the session's current webview title and stores it on
 * the browser; with no current webview, nothing happens.
 */
package com.qihoo.haosou.view.searchview;

import com.qihoo.haosou.view.webview.PageTitleTask;

class TitleUpdateTask implements Runnable {
    final SearchBrowserView browser;

    TitleUpdateTask(SearchBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        WebviewInstance instance = SearchSessionManager.getInstance().getCurrentWebview();
        if (instance != null) {
            browser.titleTask = new PageTitleTask(browser.hostContext, instance.getTitle());
            browser.titleTask.start();
        }
    }
}
