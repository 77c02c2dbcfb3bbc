/*
 * Shows the My info tab and keeps its two live parts current. Each onResume rewrites the download
 * count and subscribes both a broadcast receiver and the event bus, and onPause undoes both, so
 * events only reach it while it is resumed. Download, history and message events each become a
 * call to showList, which stores the list name as a sticky event and then asks for
 * InfoListFragment to be shown.
 */
package com.qihoo.haosou.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.download.DownloadTaskManager;
import com.qihoo.haosou.model.DownloadEvent;
import com.qihoo.haosou.model.HistoryEvent;
import com.qihoo.haosou.model.KeyValueEvent;
import com.qihoo.haosou.model.MessageInfoEvent;
import com.qihoo.haosou.model.MsgInfoIconEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;

/**
 * The My info tab: downloads (with their count), visited pages and messages (with the new-message
 * icon). Each button opens its list in InfoListFragment.
 */
public class TabMyInfoFragment extends Fragment {
    TextView downloadText;
    TextView msgInfoText;
    /**
     * Made once per fragment and reused by every resume, so each registerReceiver is matched by
     * the unregisterReceiver in onPause.
     */
    private final MyInfoBroadcastReceiver receiver = new MyInfoBroadcastReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_myinfo, container, false);
        downloadText = (TextView) view.findViewById(R.id.myinfo_download);
        msgInfoText = (TextView) view.findViewById(R.id.myinfo_message);
        downloadText.setOnClickListener(new MyInfoDownloadClickListener(this));
        view.findViewById(R.id.myinfo_history).setOnClickListener(new MyInfoHistoryClickListener(this));
        msgInfoText.setOnClickListener(new MyInfoMessageClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDownloadState();
        IntentFilter filter = new IntentFilter(AppConstants.BROCAST_FILTER_DOWNLOAD);
        // The filter matches two actions, the download broadcast and the push-message one, and
        // both go to the same receiver.
        filter.addAction("music_brocast_pushmsg_receive");
        getActivity().registerReceiver(receiver, filter);
        QEventBus.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        QEventBus.getEventBus().unregister(this);
        getActivity().unregisterReceiver(receiver);
        super.onPause();
    }

    void refreshDownloadState() {
        // The count is the size of all download tasks, formatted into the string resource; with
        // three tasks its placeholder gets 3.
        downloadText.setText(getString(R.string.myinfo_download, DownloadTaskManager.getInstance().getAllTasks().size()));
    }

    public void onEventMainThread(MsgInfoIconEvent event) {
        // The four ids are left, top, right and bottom, and 0 means no drawable, so a false flag
        // clears the right-hand icon.
        msgInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, event.visible ? R.drawable.ic_msginfo_new : 0, 0);
    }

    public void onEventMainThread(DownloadEvent event) {
        showList(InfoListFragment.DOWNLOADS);
    }

    public void onEventMainThread(HistoryEvent event) {
        showList(InfoListFragment.HISTORY);
    }

    public void onEventMainThread(MessageInfoEvent event) {
        showList(InfoListFragment.MESSAGES);
    }

    private void showList(String list) {
        // Posted sticky and before the show request, so the list name stays on the bus under
        // InfoListFragment.KEY for the fragment created afterwards.
        QEventBus.getEventBus().postSticky(new KeyValueEvent(InfoListFragment.KEY, list));
        QEventBus.getEventBus().post(new ShowFragmentEvent(InfoListFragment.class, true));
    }
}
