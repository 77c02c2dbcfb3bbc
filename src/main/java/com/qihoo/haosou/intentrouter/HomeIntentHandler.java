/*
 * Last link in the intent chain and its fallback: it consumes every intent and posts a sticky
 * GoBack.HOME so that a later GoHomeOrExitEvent goes home. When the app is not already at home it
 * first asks for the tab base fragment to be shown.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.GoBack;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.fragment.TabBaseFragment;

class HomeIntentHandler implements IntentHandler {
    final IntentHandlerChain owner;

    HomeIntentHandler(IntentHandlerChain owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(Intent intent, Activity context, boolean isAppAtHome) {
        if (isAppAtHome) {
            QEventBus.getEventBus().postSticky(GoBack.HOME);
        } else {
            QEventBus.getEventBus().post(new ShowFragmentEvent(TabBaseFragment.class, false));
            QEventBus.getEventBus().postSticky(GoBack.HOME);
        }

        return true;
    }

}
