/*
 * One link in IntentHandlerChain: return true to consume the intent and stop dispatch, false to
 * pass it to the next handler.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.Intent;

public interface IntentHandler {
    boolean handle(Intent intent, Activity context, boolean isAppAtHome);
}
