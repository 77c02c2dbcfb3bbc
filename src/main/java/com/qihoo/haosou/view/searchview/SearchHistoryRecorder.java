/*
 * Collects up to three URL records from search activity seen on the event bus. A relevant search
 * query stores its time, and a relevant URL load arriving at least 100 ms later becomes a pending
 * URL; the stored time is reset either way. Pending URLs are queued two at a time, and a later one
 * may be handed to the URL consume manager, whose onSuccess stores the record and empties the
 * queue. upload serializes the records to JSON, toJson also writing a copy to a file, and passes
 * the JSON on.
 */
package com.qihoo.haosou.view.searchview;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.core.consume.UrlConsumeManager;
import com.qihoo.haosou.core.consume.UrlRecord;
import com.qihoo.haosou.core.consume.UrlRecordListener;
import com.qihoo.haosou.model.SearchQueryEvent;
import com.qihoo.haosou.model.UrlConsumeEvent;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryRecorder implements UrlRecordListener {

    /**
     * -1 means no relevant query is waiting, and URL events are ignored until a query sets it.
     */
    private long lastEventTime = -1;
    private List<PendingUrl> pendingUrls = new ArrayList<PendingUrl>();
    private List<UrlRecord> urlRecords = new ArrayList<UrlRecord>();
    private long lastAddTime = 0;

    public void register() {
        QEventBus.getEventBus().register(this);
    }

    public void unregister() {
        QEventBus.getEventBus().unregister(this);
    }

    public void clear() {
        lastEventTime = 0;
        pendingUrls.clear();
        urlRecords.clear();
        lastEventTime = -1;
    }

    public void onEvent(SearchQueryEvent event) {
        if (event != null) {
            if (urlRecords.size() < 3 && isRelevantUrl(event.query)) {
                lastEventTime = System.currentTimeMillis();
            }
        }
    }

    public void onEvent(UrlConsumeEvent event) {
        if (event != null && lastEventTime != -1) {
            if (urlRecords.size() < 3 && isRelevantUrl(event.url)) {

                long now = System.currentTimeMillis();

                // Loads within 100 ms of the query are dropped, but the waiting query is still
                // used up.
                if (now - lastEventTime >= 100) {
                    PendingUrl pendingUrl = new PendingUrl(this);
                    pendingUrl.url = event.url;
                    pendingUrl.time = System.currentTimeMillis();
                    enqueue(pendingUrl);
                }
                lastEventTime = -1;
            }
        }
    }

    /**
     * With two pending URLs at 0 s and 60 s, a new one at 400 s is more than five minutes after
     * the oldest, so the oldest is dropped and the new one queued. A new one at 120 s is instead
     * passed to consume, but only if 30 minutes have passed since the last stored record; the
     * first time this holds while lastAddTime is 0.
     */
    private void enqueue(PendingUrl pendingUrl) {
        if (pendingUrls.size() < 2) {
            pendingUrls.add(pendingUrl);
        } else {
            PendingUrl urlToPop = pendingUrls.get(0);
            if (pendingUrl.time - urlToPop.time > 300000) {//5分钟
                pendingUrls.remove(0);
                pendingUrls.add(pendingUrl);
            } else {
                if (pendingUrl.time - lastAddTime >= 1800000) {//30分钟
                    UrlConsumeManager.getInstance().consume(QihooApplication.getInstance(), pendingUrl.url, this);
                }
            }
        }
    }

    private boolean isRelevantUrl(String url) {
        return url.contains("haosou") || url.contains("so") || url.contains("leidian");
    }

    public String toJson() {
        if (urlRecords.size() == 0)
            return "";

        String encodeContent = new GsonBuilder().disableHtmlEscaping().create().toJson(urlRecords);
        writeFile(QihooApplication.getInstance().getFilesDir() + "/encode", encodeContent);

        return encodeContent;
    }

    public void upload() {
        String urlsJson = toJson();
        if (!TextUtils.isEmpty(urlsJson))
            UrlCount.urlConsumeSave(urlsJson);
    }

    public void writeFile(String filePathAndName, String fileContent) {
        try {
            FileOutputStream outputStream = new FileOutputStream(filePathAndName);
            try {
                outputStream.write(fileContent.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(UrlRecord urlRecord) {
        if (urlRecords.size() < 3) {
            urlRecords.add(urlRecord);
            pendingUrls.clear();
            lastAddTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onFailure(UrlRecord urlRecord) {

    }
}
