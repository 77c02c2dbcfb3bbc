/*
 * Shows one of three home tabs at a time under a tab bar and opens the menu popup. A tab switch
 * comes from a bar click, from a SwitchHomeTabEvent or, when the view is made, from the tab the
 * application remembers. Each switch puts a new fragment instance in tab_content, marks the
 * matching bar view selected and saves the index back to the application.
 */
package com.qihoo.haosou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.SwitchHomeTabEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.TabMorePopupWindow;

/**
 * The home screen: a tab bar that switches between the first, the search and the My info tab,
 * and the menu button.
 */
public class TabBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * TAB_IDS and tabViews are indexed by TabInfo.position, so the arrays must keep the same order
     * and length as tabs.
     */
    private static final int[] TAB_IDS = {R.id.tab_first, R.id.tab_haosou, R.id.tab_myinfo};

    private final TabInfo[] tabs = {
            new TabInfo(this, TabFirstFragment.class, 0),
            new TabInfo(this, TabHaosouFragment.class, 1),
            new TabInfo(this, TabMyInfoFragment.class, 2)};
    private View[] tabViews = new View[TAB_IDS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_base, container, false);
        for (TabInfo tab : tabs) {
            tabViews[tab.position] = view.findViewById(TAB_IDS[tab.position]);
            // The tag carries the TabInfo, so onClick can find the tab's position.
            tabViews[tab.position].setTag(tab);
            tabViews[tab.position].setOnClickListener(this);
        }
        view.findViewById(R.id.tab_menu).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchTab(QihooApplication.getInstance().getHomeTab());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are handled only between onStart and onStop; a SwitchHomeTabEvent posted while
        // the fragment is stopped is not received.
        QEventBus.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        QEventBus.getEventBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_menu) {
            new TabMorePopupWindow(getActivity()).showAtAnchor(v);
        } else {
            switchTab(((TabInfo) v.getTag()).position);
        }
    }

    public void onEventMainThread(SwitchHomeTabEvent event) {
        switchTab(event.getIndex());
    }

    void switchTab(int index) {
        // Out-of-range indexes, for example 3 or -1 from an event or the stored setting, are
        // ignored, and nothing changes.
        if (index < 0 || index >= tabs.length) {
            return;
        }
        // A new fragment is made on every switch, so a tab keeps no state when the user switches
        // away and back.
        Fragment fragment = Fragment.instantiate(getActivity(), tabs[index].fragmentClass.getName());
        // commitNowAllowingStateLoss applies the change at once, even after state is saved, so the
        // selection set below matches what is shown.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commitNowAllowingStateLoss();
        for (TabInfo tab : tabs) {
            tabViews[tab.position].setSelected(tab.position == index);
        }
        QihooApplication.getInstance().setHomeTab(index);
    }
}
