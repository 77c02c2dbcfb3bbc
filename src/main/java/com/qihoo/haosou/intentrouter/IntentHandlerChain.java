/*
 * Holds one HandlerList and offers each intent to its handlers in list order, stopping at the
 * first that returns true. getInstance creates a shared chain on its first call.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class IntentHandlerChain {
    private static IntentHandlerChain instance = null;

    private List<IntentHandler> handlers;

    public IntentHandlerChain() {
        handlers = new HandlerList(this);
    }

    public static IntentHandlerChain getInstance() {
        if (instance == null) {
            instance = new IntentHandlerChain();
        }

        return instance;
    }

    // Hands the intent to each handler in turn until one of them consumes it.
    public void dispatch(Intent intent, Activity context, boolean isAppAtHome) {
        // HomeIntentHandler is last and returns true, so each dispatch ends with some handler
        // consuming the intent.
        for (IntentHandler handler : handlers) {
            if (handler.handle(intent, context, isAppAtHome)) {
                return;
            }
        }

    }
}
