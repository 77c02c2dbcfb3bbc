/*
 * Fixes the chain order: activity handler, data URI, "url" extra, "query" extra, then
 * HomeIntentHandler, which returns true every time and so consumes any intent that reaches it.
 */
package com.qihoo.haosou.intentrouter;

import com.qihoo.haosou.activity.ActivityIntentHandler;

import java.util.ArrayList;

class HandlerList extends ArrayList<IntentHandler> {

    final IntentHandlerChain owner;

    HandlerList(IntentHandlerChain owner) {
        this.owner = owner;
        add(ActivityIntentHandler.getInstance());
        add(new DataUriIntentHandler(this.owner));
        add(new ExternalUrlHandler(this.owner));
        add(new QueryIntentHandler(this.owner));
        add(new HomeIntentHandler(this.owner));
    }

}
