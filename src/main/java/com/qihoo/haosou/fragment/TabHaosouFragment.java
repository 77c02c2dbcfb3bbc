package com.qihoo.haosou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.haosou.subscribe.vertical.music.R;

/**
 * The search home tab: what the app searches, and a button back to the search bar.
 */
public class TabHaosouFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_haosou, container, false);
        view.findViewById(R.id.haosou_go_search).setOnClickListener(new HaosouTabEventClickListener(this));
        return view;
    }
}
