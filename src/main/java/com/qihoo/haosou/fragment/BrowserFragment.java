/*
 * Connects the event bus to the search tabs: SearchEvent and LoadUrlEvent become SearchRequests
 * that SearchSessionManager opens, while tab, title and progress events update the
 * SearchBrowserView. A searched query is stored by KeywordStore before its URL is built. The
 * fragment listens for sticky events from onCreate to onDestroy, but browserView exists only
 * between onCreateView and onDestroyView, which is why the view-updating handlers check it for
 * null. A back press moves back through the current tab's WebView history before it asks to go
 * home or exit.
 */
package com.qihoo.haosou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.config.UrlConfig;
import com.qihoo.haosou.core.KeywordStore;
import com.qihoo.haosou.model.GoHomeEvent;
import com.qihoo.haosou.model.GoHomeOrExitEvent;
import com.qihoo.haosou.model.InstanceEvent;
import com.qihoo.haosou.model.InternalUrlEvent;
import com.qihoo.haosou.model.JsCallEvent;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.ProgressEvent;
import com.qihoo.haosou.model.SearchEvent;
import com.qihoo.haosou.model.TitleEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchBrowserView;
import com.qihoo.haosou.view.searchview.SearchHistoryRecorder;
import com.qihoo.haosou.view.searchview.SearchRequest;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.SearchType;
import com.qihoo.haosou.view.searchview.WebviewInstance;

/**
 * The browser screen: opens the searches and URLs posted to it in the tabs, and shows the current
 * tab.
 */
public class BrowserFragment extends Fragment {
    private SearchBrowserView browserView;
    private final SearchHistoryRecorder historyRecorder = new SearchHistoryRecorder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder is registered for the fragment's whole life; onDestroy uploads it before
        // unregistering it.
        historyRecorder.register();
        // registerSticky also delivers an event already posted sticky, such as the SearchEvent
        // that SearchFloatFragment posts just before it asks for this fragment.
        QEventBus.getEventBus().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        browserView = (SearchBrowserView) view.findViewById(R.id.search_browser_view);
        // Attaches the current tab's WebView; an InstanceEvent later swaps in another tab's
        // WebView.
        browserView.showWebview(SearchSessionManager.getInstance().getCurrentWebview());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the WebView and clears browserView, so the handlers below skip view updates
        // until onCreateView runs again.
        browserView.showWebview(null);
        browserView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        QEventBus.getEventBus().unregister(this);
        historyRecorder.upload();
        historyRecorder.unregister();
        super.onDestroy();
    }

    public void onEventMainThread(SearchEvent event) {
        // Removing the sticky copy stops the same search from running again when a recreated
        // fragment registers.
        QEventBus.getEventBus().removeStickyEvent(event);
        KeywordStore.addKeyword(event.query);
        // An index with no SearchType falls back to a web-page search.
        SearchType type = SearchType.fromIndex(event.index);
        if (type == null) {
            type = SearchType.WebPage;
        }
        String url = UrlConfig.buildSearchUrl(event.query, type, event.source);
        open(new SearchRequest(url, type, event.mode, event.origin));
    }

    public void onEventMainThread(LoadUrlEvent event) {
        QEventBus.getEventBus().removeStickyEvent(event);
        // event.query is opened as given, with no search URL built around it, and its type is
        // detected from the text; unlike a SearchEvent, it is not stored as a keyword.
        open(new SearchRequest(event.query, SearchType.detect(event.query), event.mode, event.origin));
    }

    private void open(SearchRequest request) {
        SearchSessionManager.getInstance().open(getActivity(), request);
    }

    public void onEventMainThread(JsCallEvent event) {
        WebView webView = currentPage();
        // The text is loaded as a URL into the current tab's WebView, and it is dropped when there
        // is no current tab.
        if (webView != null) {
            webView.loadUrl(event.text);
        }
    }

    public void onEventMainThread(InstanceEvent event) {
        // A tab change that arrives while there is no view is not shown here; onCreateView later
        // shows whichever tab is current.
        if (browserView != null) {
            browserView.showWebview(event.instance);
        }
    }

    public void onEventMainThread(TitleEvent event) {
        if (browserView != null) {
            browserView.onTitleChanged(event.webView);
        }
    }

    public void onEventMainThread(ProgressEvent event) {
        if (browserView != null) {
            browserView.onProgressChanged(event.webView, event.progress);
        }
    }

    /**
     * The app's own pages (about:home) lead back to the home screen.
     */
    public void onEventMainThread(InternalUrlEvent event) {
        QEventBus.getEventBus().post(new GoHomeEvent());
    }

    /**
     * Goes back in the page when it can, else home or out of the app (GoHomeOrExitEvent).
     */
    public boolean onBackPressed() {
        WebView webView = currentPage();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            QEventBus.getEventBus().post(new GoHomeOrExitEvent());
        }
        // Always true: the press is consumed in both cases.
        return true;
    }

    private WebView currentPage() {
        WebviewInstance current = SearchSessionManager.getInstance().getCurrentWebview();
        // null when there is no current tab.
        return current == null ? null : current.getBrowserWebView().getWebView();
    }
}
