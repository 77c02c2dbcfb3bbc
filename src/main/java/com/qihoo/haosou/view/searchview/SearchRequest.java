package com.qihoo.haosou.view.searchview;

/**
 * A page to open: its URL, its search type, where it opens and where the request came from.
 */
public class SearchRequest {
    final String url;
    final SearchType type;
    final SearchMode mode;
    final SearchOrigin origin;

    public SearchRequest(String url, SearchType type, SearchMode mode, SearchOrigin origin) {
        this.url = url;
        this.type = type;
        this.mode = mode;
        this.origin = origin;
    }
}
