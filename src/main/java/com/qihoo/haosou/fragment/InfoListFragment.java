/*
 * Builds one flat list of strings, chosen by the sticky KeyValueEvent: the download tasks as URL
 * and state, the pages from PageRecorder, or the message titles from MsgInfoProvider. The list is
 * read once, when the view is made, so it does not follow later changes.
 */
package com.qihoo.haosou.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.qihoo.haosou._public.db.MsgInfoProvider;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.common.PageRecorder;
import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.download.DownloadTaskManager;
import com.qihoo.haosou.model.KeyValueEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One of My info's lists, named by the sticky KeyValueEvent with key KEY: the download tasks, the
 * visited pages (newest first) or the stored messages (newest first).
 */
public class InfoListFragment extends ListFragment {
    static final String KEY = "info_list";
    static final String DOWNLOADS = "downloads";
    static final String HISTORY = "history";
    static final String MESSAGES = "messages";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyValueEvent list = QEventBus.getEventBus().getStickyEvent(KeyValueEvent.class);
        // Without a sticky KeyValueEvent keyed KEY the kind is empty, no branch matches and only
        // the empty text shows.
        String kind = list != null && KEY.equals(list.key) ? list.value : "";
        List<String> items = new ArrayList<String>();
        if (DOWNLOADS.equals(kind)) {
            for (DownloadBean bean : DownloadTaskManager.getInstance().getAllTasks()) {
                // The state prints as its enum name, so a row is the URL, two spaces, then for
                // example Pause.
                items.add(bean.url + "  " + bean.downloadState);
            }
        } else if (HISTORY.equals(kind)) {
            items.addAll(PageRecorder.getInstance().getPages());
        } else if (MESSAGES.equals(kind)) {
            // Only the title column is read; a null sort order leaves the row order to the
            // provider.
            Cursor cursor = getActivity().getContentResolver().query(MsgInfoProvider.CONTENT_URI,
                    new String[]{"title"}, null, null, null);
            while (cursor.moveToNext()) {
                items.add(cursor.getString(0));
            }
            cursor.close();
        }
        setEmptyText(getString(R.string.info_list_empty));
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
    }
}
