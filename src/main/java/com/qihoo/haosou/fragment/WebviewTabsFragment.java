/*
 * Lists the open web view tabs held by SearchSessionManager and turns list and button actions into
 * changes there. Every change to the manager's tabs is followed by notifyDataSetChanged so the
 * adapter shows the new set, except where the fragment goes home instead: after deleting all tabs,
 * or after closing the last one. Opening a tab makes it current, pops this screen off the back
 * stack and asks for the browser page if it is not already shown.
 */
package com.qihoo.haosou.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.GoHomeEvent;
import com.qihoo.haosou.model.ShowBrowserFragmentEvent;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.EnhancedListView;
import com.qihoo.haosou.view.searchview.SearchSessionManager;

import java.lang.ref.SoftReference;

public class WebviewTabsFragment extends Fragment implements EnhancedListView.OnDismissCallback {
    /**
     * Static, so it is shared by every instance; a soft reference lets the drawable be reclaimed
     * under memory pressure, so a reader can find it cleared.
     */
    static SoftReference<Drawable> defaultThumbnail;

    EnhancedListView tabListView;
    private WebviewTabsAdapter adapter;

    /**
     * Both sizes are read in pixels from dimension resources on each call, for the given context.
     */
    public static int getThumbnailWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wintabs_thumbnail_width);
    }

    public static int getThumbnailHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wintabs_thumbnail_height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_tabs, container, false);
        adapter = new WebviewTabsAdapter(this, getActivity());
        tabListView = (EnhancedListView) view.findViewById(R.id.tab_list);
        // With no tabs the list hides and the big new-tab image shows; that image is also wired to
        // the button listener below.
        tabListView.setEmptyView(view.findViewById(R.id.img_new_tab_big));
        tabListView.setAdapter(adapter);
        tabListView.setOnItemClickListener(new WebviewTabsItemClickListener(this));
        tabListView.setItemLongClickListener(new WebviewTabsItemLongClickListener(this));
        tabListView.setDismissCallback(this);
        WebviewTabsButtonClickListener buttonListener = new WebviewTabsButtonClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(buttonListener);
        view.findViewById(R.id.img_new_tab).setOnClickListener(buttonListener);
        view.findViewById(R.id.img_new_tab_big).setOnClickListener(buttonListener);
        view.findViewById(R.id.btn_del_all).setOnClickListener(buttonListener);
        return view;
    }

    @Override
    public void onDismiss(EnhancedListView listView, int position) {
        closeTab(position);
    }

    void newTab() {
        SearchSessionManager.getInstance().createWebviewInstance(getActivity());
        adapter.notifyDataSetChanged();
    }

    void deleteAllTabs() {
        SearchSessionManager.getInstance().closeAllWebviewInstances();
        adapter.notifyDataSetChanged();
        QEventBus.getEventBus().post(new GoHomeEvent());
    }

    // Makes the tab current and goes back to the browser page showing it
    void openTab(int position) {
        Logger.logWithTag("WebviewTabsFragment", "openTab " + position);
        SearchSessionManager.getInstance().setCurrentWebview(position);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The immediate pop runs synchronously, so the check that follows sees the fragment now in
        // the container rather than this one.
        manager.popBackStackImmediate();
        if (!(manager.findFragmentById(R.id.fragment_container) instanceof BrowserFragment)) {
            QEventBus.getEventBus().post(new ShowBrowserFragmentEvent());
        }
    }

    void closeTab(int position) {
        SearchSessionManager manager = SearchSessionManager.getInstance();
        manager.closeWebviewInstance(position);
        // Closing the last tab leaves nothing to list, so the app goes home instead of refreshing
        // the adapter.
        if (manager.getWebviewInstances().isEmpty()) {
            QEventBus.getEventBus().post(new GoHomeEvent());
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
