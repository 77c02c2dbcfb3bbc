package com.qihoo.haosou.core.consume;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.haosou.view.searchview.SearchType;

/**
 * Turns a consumed search URL into a UrlRecord (the URL, its query and the time). A URL that is
 * not a known search, or has no query, fails.
 */
public class UrlConsumeManager {

    private static UrlConsumeManager instance;

    public static synchronized UrlConsumeManager getInstance() {
        if (instance == null) {
            instance = new UrlConsumeManager();
        }
        return instance;
    }

    public void consume(Context context, String url, UrlRecordListener listener) {
        UrlRecord record = new UrlRecord(url, SearchType.queryFromUrl(url), System.currentTimeMillis());
        if (TextUtils.isEmpty(record.query)) {
            listener.onFailure(record);
        } else {
            listener.onSuccess(record);
        }
    }
}
