/*
 * Third link in the intent chain: claims intents whose "url" extra looks like a URL and opens it
 * in the browser fragment. If the URL maps to a known search type, the rebuilt search URL is
 * loaded instead, and the current tab is reused when the current webview's search type asks for
 * it. Intents from a push also clear the message icon and mark the pushed message read. As with
 * the other handlers, intents not from this app post a sticky GoBack.EXIT, and exceptions return
 * false to pass the intent on.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.FromLotteryEvent;
import com.qihoo.haosou.model.GoBack;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.MsgInfoIconEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.UrlParamUtil;
import com.qihoo.haosou.config.UrlConfig;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.SearchType;

class ExternalUrlHandler implements IntentHandler {
    final IntentHandlerChain owner;

    ExternalUrlHandler(IntentHandlerChain owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(Intent intent, Activity context, boolean isAppAtHome) {
        try {
            String url = intent.getStringExtra("url");

            // The lottery event is posted before the URL check, so it stays sticky even when this
            // handler declines the intent.
            boolean isFromLottery = intent.getBooleanExtra("formLottery", false);
            if (isFromLottery) {
                QEventBus.getEventBus().postSticky(new FromLotteryEvent(true));
            }

            if (UrlParamUtil.isUrl(url)) {
                QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, false));

                // An empty search URL means the link is not a search of a known type, and the raw
                // url is loaded unchanged below.
                String searchUrl = UrlConfig.buildSearchUrl(SearchType.queryFromUrl(url));
                SearchMode searchMode = SearchMode.newTab;
                SearchOrigin searchOrigin = SearchOrigin.home;

                WebviewInstance webviewInstance = SearchSessionManager.getInstance().getCurrentWebview();
                // Both mode and origin switch together; a null webview or search type keeps the
                // new-tab defaults.
                if (webviewInstance != null && webviewInstance.getSearchType() != null
                        && webviewInstance.getSearchType().reuseCurrentTab()) {
                    searchMode = SearchMode.currTab;
                    searchOrigin = SearchOrigin.keep;
                }

                if (TextUtils.isEmpty(searchUrl)) {
                    QEventBus.getEventBus().postSticky(new LoadUrlEvent(url, searchMode, searchOrigin));
                } else {
                    QEventBus.getEventBus().postSticky(new LoadUrlEvent(searchUrl, searchMode, searchOrigin));
                }

                String frompush = intent.getStringExtra("frompush");
                if (!TextUtils.isEmpty(frompush) && frompush.equals("1")) {
                    // MODE_MULTI_PROCESS makes the preference reread across processes, since the
                    // push URL may be written by another one.
                    SharedPreferences pref = context.getSharedPreferences("urlconfig_name",
                            Context.MODE_MULTI_PROCESS);
                    pref.edit().putBoolean("msginfo_icon", false).apply();
                    QEventBus.getEventBus().post(new MsgInfoIconEvent(false));

                    // Mark the pushed message as read.
                    String uriStr = pref.getString("pref_push_url", null);
                    if (uriStr != null) {
                        Uri uri = Uri.parse(uriStr);
                        ContentValues values = new ContentValues();
                        values.put("read", true);

                        try {
                            context.getContentResolver().update(uri, values,
                                    "_id=" + uri.getPathSegments().get(1), null);
                        } catch (Exception e) {
                            // A failed update is only logged; the load and exit handling below
                            // still run.
                            Logger.logError("yyy", "update: exception:" + e);
                        }
                    }
                }

                String fromWhere = intent.getStringExtra("intent_from_where");
                // A missing marker or any other value posts EXIT.
                if (TextUtils.isEmpty(fromWhere) || !fromWhere.equals("intent_from_self")) {
                    QEventBus.getEventBus().postSticky(GoBack.EXIT);
                }
            } else {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
