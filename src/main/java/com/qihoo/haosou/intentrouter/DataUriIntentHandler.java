/*
 * Second link in the intent chain: claims intents whose data string is non-empty and not a
 * javascript or file URI. It shows the browser fragment and posts a sticky load event for a new
 * tab. Unless the intent says it came from this app, it also posts a sticky GoBack.EXIT, which
 * makes a later GoHomeOrExitEvent exit instead of going home. Any exception returns false so the
 * next handler gets the intent.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.GoBack;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.view.searchview.SearchMode;

class DataUriIntentHandler implements IntentHandler {
    final IntentHandlerChain owner;

    DataUriIntentHandler(IntentHandlerChain owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(Intent intent, Activity context, boolean isAppAtHome) {

        try {
            String intentData = intent.getDataString();
            if (!TextUtils.isEmpty(intentData) && isLoadableScheme(intentData)) {
                QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, false));
                // Posted sticky so the browser fragment still receives the URL if it subscribes
                // after this post.
                QEventBus.getEventBus().postSticky(new LoadUrlEvent(intentData, SearchMode.newTab));

                String fromWhere = intent.getStringExtra("intent_from_where");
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

    /**
     * A URI without a scheme, such as "abc/def", counts as loadable; " JavaScript:x" is rejected
     * because the check trims and ignores case.
     */
    private static boolean isLoadableScheme(String data) {
        String scheme = Uri.parse(data.trim()).getScheme();
        return scheme == null
                || !("javascript".equalsIgnoreCase(scheme.trim()) || "file".equalsIgnoreCase(scheme.trim()));
    }
}
