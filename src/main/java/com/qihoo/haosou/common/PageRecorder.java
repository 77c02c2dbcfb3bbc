/*
 * Keeps a newest-first list of URLs, capped at 100. Recording a URL that is already listed moves
 * it to the front instead of adding it twice. Every access is synchronised on the one instance.
 */
package com.qihoo.haosou.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages the browser finished loading in this run, newest first, each once.
 */
public class PageRecorder {
    private static final int MAX_PAGES = 100;
    private static PageRecorder instance;
    private final List<String> pages = new ArrayList<String>();

    public static synchronized PageRecorder getInstance() {
        if (instance == null) {
            instance = new PageRecorder();
        }
        return instance;
    }

    public synchronized void record(String url) {
        // Drops any earlier copy so each URL appears once; for example, [b, a] recording a gives
        // [a, b].
        pages.remove(url);
        pages.add(0, url);
        // At most one entry can be over the cap per call, so removing index 100, the oldest, keeps
        // the size at 100.
        if (pages.size() > MAX_PAGES) {
            pages.remove(MAX_PAGES);
        }
    }

    public synchronized List<String> getPages() {
        // Returns a copy, so callers can neither change the list nor race with record.
        return new ArrayList<String>(pages);
    }
}
