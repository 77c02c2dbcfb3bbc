/*
 * Builds the first home tab from its layout and wires four click targets. The search bar, the
 * refresh button and the tab title each get a listener object that is given this fragment. The
 * voice button is handled by the fragment itself, which posts a voice-search request tagged with
 * the index voice source to the event bus.
 */
package com.qihoo.haosou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.model.ShowVoiceSearchEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.card.CardRefreshView;

/**
 * The first home tab: the search bar with its voice button, and the app cards.
 */
public class TabFirstFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-private and set in onCreateView, so these are null until the view exists; other
     * classes in this package can reach them.
     */
    SearchBarView searchBar;
    CardRefreshView refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first, container, false);
        searchBar = (SearchBarView) view.findViewById(R.id.search_bar);
        refreshView = (CardRefreshView) view.findViewById(R.id.refresh_view);
        searchBar.setOnClickListener(new SearchTabClickListener(this));
        view.findViewById(R.id.voice_btn).setOnClickListener(this);
        view.findViewById(R.id.refresh_btn).setOnClickListener(new RefreshClickListener(this));
        view.findViewById(R.id.first_tab_title).setOnClickListener(new FirstTabEventClickListener(this));
        return view;
    }

    /**
     * The voice button.
     */
    @Override
    public void onClick(View v) {
        QEventBus.getEventBus().post(new ShowVoiceSearchEvent(AppConstants.SRC_INDEX_VOICE));
    }

    /**
     * The search bar: a text view that opens search input, its text as a plain String.
     */
    public static class SearchBarView extends TextView {
        /**
         * The (Context, AttributeSet) constructor is the one layout inflation calls for a custom
         * view named in XML.
         */
        public SearchBarView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public String getText() {
            // Narrows the return type to String, which Java allows because String is a
            // CharSequence.
            return super.getText().toString();
        }
    }
}
