/*
 * Turns navigation events posted by the intent handlers and UI into fragment switches, activity
 * launches, back-stack resets and exit, for one activity. It registers on the default bus and on
 * the bus named after BrowserActivity when created, and unregisters from both on
 * ActivityDestroyEvent. The sticky GoBack value left by the intent handlers decides whether
 * GoHomeOrExitEvent goes home or exits, and both home events clear it.
 */
package com.qihoo.haosou.intentrouter;

import android.support.v4.app.FragmentManager;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.ExitEvent;
import com.qihoo.haosou.model.GoBack;
import com.qihoo.haosou.model.GoHomeEvent;
import com.qihoo.haosou.model.GoHomeOrExitEvent;
import com.qihoo.haosou.model.GoHomeResetEvent;
import com.qihoo.haosou.model.LaunchSource;
import com.qihoo.haosou.model.MultiWinEvent;
import com.qihoo.haosou.model.NewTabEvent;
import com.qihoo.haosou.model.OpenSettingEvent;
import com.qihoo.haosou.model.ShowBrowserFragmentEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.model.ShowVoiceSearchEvent;
import com.qihoo.haosou.model.SwitchHomeTabEvent;
import com.qihoo.haosou.model.TabActionEvent;
import com.qihoo.haosou.activity.ActivityDestroyEvent;
import com.qihoo.haosou.activity.BaseActivity;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.activity.SettingActivity;
import com.qihoo.haosou.activity.SpeechActivity;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.fragment.SearchFloatArgs;
import com.qihoo.haosou.fragment.SearchFloatFragment;
import com.qihoo.haosou.fragment.TabBaseFragment;
import com.qihoo.haosou.fragment.WebviewTabsFragment;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.navigation.IntentLauncher;
import com.qihoo.haosou.view.searchview.SearchType;

public class SearchEventListener {

    /**
     * Set to null on ActivityDestroyEvent; the launch and back-stack handlers use it.
     */
    private BaseActivity activity = null;

    public SearchEventListener(BaseActivity activity) {
        this.activity = activity;

        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
    }

    /**
     * Unregisters from both buses so the destroyed activity is no longer reachable through this
     * listener.
     */
    public void onEventMainThread(ActivityDestroyEvent event) {
        activity = null;

        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);

    }

    public void onEventMainThread(NewTabEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.ShowSearchFloatFragment");
        // The float arguments are posted sticky before the fragment is shown so the fragment finds
        // them when it is created.
        QEventBus.getEventBus().postSticky(
                new SearchFloatArgs(event.query, SearchType.fromIndex(event.index), event.mode, event.origin));
        QEventBus.getEventBus().post(new ShowFragmentEvent(SearchFloatFragment.class, true));
    }

    public void onEventMainThread(ShowVoiceSearchEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.ShowVoiceSearch");
        // The event's src is forwarded to the speech activity as its "src" extra.
        new IntentLauncher(activity).setTarget(SpeechActivity.class).putExtra("src", event.src).start();
    }

    public void onEventMainThread(ShowBrowserFragmentEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.ShowBrowserFragment");
        QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, true));
    }

    public void onEventMainThread(MultiWinEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.ShowWebviewTabsFragment");
        QEventBus.getEventBus().post(new ShowFragmentEvent(WebviewTabsFragment.class, true));
    }

    public void onEventMainThread(GoHomeEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.GoHome");

        // Clearing GoBack makes a later GoHomeOrExitEvent default to going home.
        QEventBus.getEventBus().removeStickyEvent(GoBack.class);

        // Popping with a null name and INCLUSIVE empties the whole back stack.
        activity.getSupportFragmentManager()
                .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Restores the home tab stored in the application, which TabActionEvent resets to 0.
        QEventBus.getEventBus().post(new SwitchHomeTabEvent(QihooApplication.getInstance().getHomeTab()));
        QEventBus.getEventBus().post(new ShowFragmentEvent(TabBaseFragment.class, false));
    }

    public void onEventMainThread(GoHomeResetEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.GoHome");

        QEventBus.getEventBus().removeStickyEvent(GoBack.class);

        activity.getSupportFragmentManager()
                .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // This listener also handles TabActionEvent, so the reset stores tab 0 and switches to it
        // before the home fragment is shown.
        QEventBus.getEventBus().post(new TabActionEvent());

        QEventBus.getEventBus().post(new ShowFragmentEvent(TabBaseFragment.class, false));
    }

    public void onEventMainThread(GoHomeOrExitEvent event) {
        Logger.logWithTag("onEventMainThread", "ApplicationEvents.GoHomeOrExit");

        // Both sticky values are read before GoBack is removed, so the decision uses what the
        // intent handlers left.
        GoBack goBackTo = QEventBus.getEventBus().getStickyEvent(GoBack.class);
        LaunchSource launchSource = QEventBus.getEventBus().getStickyEvent(LaunchSource.class);
        QEventBus.getEventBus().removeStickyEvent(GoBack.class);

        // Null or HOME goes home, and a HAOSOU launch goes home whatever GoBack says; for example
        // EXIT from an external intent with another launch source exits.
        if (goBackTo == null || goBackTo == GoBack.HOME
                || (launchSource != null && launchSource == LaunchSource.HAOSOU)) {
            activity.getSupportFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // GoHomeEvent is handled above, which clears the stack again and shows the stored home
            // tab.
            QEventBus.getEventBus().post(new GoHomeEvent());
        } else {
            QEventBus.getEventBus().post(new ExitEvent());
        }
    }

    public void onEventMainThread(OpenSettingEvent event) {
        new IntentLauncher(activity).setTarget(SettingActivity.class).start();
    }

    public void onEventMainThread(TabActionEvent event) {
        // Stores tab 0 so a later GoHomeEvent also returns to the first tab.
        QihooApplication.getInstance().setHomeTab(0);
        QEventBus.getEventBus().post(new SwitchHomeTabEvent(0));
    }

}
