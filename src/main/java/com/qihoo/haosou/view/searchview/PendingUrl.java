package com.qihoo.haosou.view.searchview;

/**
 * A consumed search URL that SearchHistoryRecorder holds before it is recorded.
 */
class PendingUrl {
    final SearchHistoryRecorder recorder;
    String url;
    long time;

    PendingUrl(SearchHistoryRecorder recorder) {
        this.recorder = recorder;
    }
}
