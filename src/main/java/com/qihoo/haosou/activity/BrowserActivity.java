/*
 * Hosts the app's pages in one fragment container and ties the default bus, the local broadcast
 * receivers and the music download manager to this screen's lifetime. onCreate registers with the
 * default bus before it dispatches the launch intent, so the event handlers are already live at
 * that point; onDestroy undoes each registration. Later intents go through the same handler chain,
 * along with a flag saying whether a tab fragment is showing. The menu key opens the more-options
 * popup, and the back key is offered first to a BrowserFragment.
 */
package com.qihoo.haosou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.fragment.TabBaseFragment;
import com.qihoo.haosou.intentrouter.IntentHandlerChain;
import com.qihoo.haosou.intentrouter.LocalBroadcastReceiverManager;
import com.qihoo.haosou.intentrouter.MusicDownloadManager;
import com.qihoo.haosou.intentrouter.SearchEventListener;
import com.qihoo.haosou.model.ExitEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.TabMorePopupWindow;

/**
 * The launcher screen: one container that shows the fragment of each ShowFragmentEvent.
 */
public class BrowserActivity extends BaseActivity {
    /**
     * Started in onCreate and stopped in onDestroy.
     */
    private LocalBroadcastReceiverManager localBroadcastReceiverManager = new LocalBroadcastReceiverManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        new SearchEventListener(this);
        QEventBus.getEventBus().register(this);
        localBroadcastReceiverManager.start(this);
        MusicDownloadManager.getInstance().register(this);
        // The at-home flag is false on first launch, when the container may still be empty.
        IntentHandlerChain.getInstance().dispatch(getIntent(), this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent rather than the launch one.
        setIntent(intent);
        // At home means the container holds a TabBaseFragment or a subclass of it.
        IntentHandlerChain.getInstance().dispatch(intent, this, getCurrentFragment() instanceof TabBaseFragment);
    }

    /**
     * The download manager runs its deferred page once this screen is back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        QEventBus.getEventBus(BrowserActivity.class.getName()).post(new EventMessage());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, where BaseActivity posts ActivityDestroyEvent on
        // this screen's own bus.
        QEventBus.getEventBus().unregister(this);
        localBroadcastReceiverManager.stop();
        MusicDownloadManager.getInstance().unregister(this);
        super.onDestroy();
    }

    Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * true puts the fragment over the current screen, so back returns to it; false makes it the
     * screen.
     */
    public void onEventMainThread(ShowFragmentEvent event) {
        Fragment current = getCurrentFragment();
        // The class must match exactly, so a repeated event for the page already showing adds no
        // second copy, while a subclass still counts as a new page.
        if (current != null && current.getClass() == event.fragmentClass) {
            return;
        }
        // A fresh instance is made each time, with no arguments.
        Fragment fragment = Fragment.instantiate(this, event.fragmentClass.getName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        if (event.replace) {
            // The back stack entry is named after the fragment class.
            transaction.addToBackStack(event.fragmentClass.getName());
        }
        // Commits even after the state was saved; the cost is that the change can be lost if the
        // screen is later restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction at once so getCurrentFragment returns the new fragment as soon as
        // this handler returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    public void onEventMainThread(ExitEvent event) {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Anchored on the fragment container; returning true stops the default menu from
            // opening.
            new TabMorePopupWindow(this).showAtAnchor(findViewById(R.id.fragment_container));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        // A BrowserFragment that returns true has dealt with back itself; otherwise the usual
        // back-stack pop or finish follows.
        if (current instanceof BrowserFragment && ((BrowserFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
