/*
 * A chrome client that each BrowserWebView installs on its own web view. It stores each title on
 * the owning BrowserWebView and posts it, and it posts progress without storing it. It treats a
 * prompt whose message starts with '$' as a command: the message goes to TicketJsHandler with the
 * owner's tab index and the prompt's default value, and the prompt is confirmed without a dialog.
 */
package com.qihoo.haosou.view.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.ProgressEvent;
import com.qihoo.haosou.model.TitleEvent;
import com.qihoo.haosou.ticket.TicketJsHandler;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.WebviewInstance;

import java.util.List;

/**
 * Keeps the page title, reports title and progress on the bus, and takes the page's `$…` commands
 * that arrive as JavaScript prompts.
 */
class BrowserChromeClient extends WebChromeClient {
    private final BrowserWebView owner;

    BrowserChromeClient(BrowserWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is stored before the post, so getTitle already returns it while the TitleEvent
        // is being delivered.
        owner.title = title;
        QEventBus.getEventBus().post(new TitleEvent(view, title));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        QEventBus.getEventBus().post(new ProgressEvent(view, newProgress));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith("$")) {
            TicketJsHandler.handleUrlCommand(message, tabIndex(), defaultValue);
            // Confirming answers the page's prompt() call, and returning true keeps WebView from
            // showing its own prompt dialog.
            result.confirm();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Finds the tab by identity of its BrowserWebView. Returns -1 when the owner is not in the
     * session list, for example after its tab was closed.
     */
    private int tabIndex() {
        List<WebviewInstance> tabs = SearchSessionManager.getInstance().getWebviewInstances();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getBrowserWebView() == owner) {
                return i;
            }
        }
        return -1;
    }
}
