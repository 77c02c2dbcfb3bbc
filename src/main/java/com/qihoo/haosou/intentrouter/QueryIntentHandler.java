/*
 * Fourth link in the intent chain: claims intents with a non-empty "query" extra. A query that
 * looks like a URL is loaded directly; otherwise a search event is posted as a web page search, or
 * with no search type for voice input. The current tab is reused when the current webview's search
 * type allows it, and intents not from this app post a sticky GoBack.EXIT.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.GoBack;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.SearchEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.msearchpublic.util.UrlParamUtil;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.SearchType;

class QueryIntentHandler implements IntentHandler {
    final IntentHandlerChain owner;

    QueryIntentHandler(IntentHandlerChain owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(Intent intent, Activity context, boolean isAppAtHome) {
        try {
            String src = intent.getStringExtra("src");
            String query = intent.getStringExtra("query");
            // An empty or missing query returns false, so HomeIntentHandler gets the intent.
            if (TextUtils.isEmpty(query)) {
                return false;
            }

            SearchMode searchMode = SearchMode.newTab;
            SearchOrigin searchOrigin = SearchOrigin.home;

            // Same tab rule as ExternalUrlHandler: a reusable current search type switches to
            // currTab with origin keep.
            WebviewInstance webviewInstance = SearchSessionManager.getInstance().getCurrentWebview();
            if (webviewInstance != null && webviewInstance.getSearchType() != null
                    && webviewInstance.getSearchType().reuseCurrentTab()) {
                searchMode = SearchMode.currTab;
                searchOrigin = SearchOrigin.keep;
            }

            // A URL typed as a query is opened rather than searched.
            if (UrlParamUtil.isUrl(query)) {
                QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, false));
                QEventBus.getEventBus().postSticky(new LoadUrlEvent(query, searchMode, searchOrigin));
            } else {
                // The WebPage ordinal is the default, and -1 marks a voice search without a type.
                int defaultSearchType = SearchType.WebPage.ordinal();
                String fromVoice = intent.getStringExtra("fromvoice");
                // Voice searches carry no search type.
                if (!TextUtils.isEmpty(fromVoice) && fromVoice.equals("1")) {
                    defaultSearchType = -1;
                }
                QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, false));
                QEventBus.getEventBus().postSticky(
                        new SearchEvent(query, src, defaultSearchType, searchMode,
                                searchOrigin));
            }

            String fromWhere = intent.getStringExtra("intent_from_where");
            // A missing marker or any other value posts EXIT.
            if (TextUtils.isEmpty(fromWhere) || !fromWhere.equals("intent_from_self")) {
                QEventBus.getEventBus().postSticky(GoBack.EXIT);
            }

        } catch (Exception e) {
            // An exception after the events above were posted still returns false, so
            // HomeIntentHandler also runs and posts GoBack.HOME.
            return false;
        }

        return true;
    }

}
