package com.qihoo.haosou.core.consume;

/**
 * A consumed search URL as uploaded with the usage report (serialized with Gson).
 */
public class UrlRecord {
    final String url;
    final String query;
    final long time;

    UrlRecord(String url, String query, long time) {
        this.url = url;
        this.query = query;
        this.time = time;
    }
}
