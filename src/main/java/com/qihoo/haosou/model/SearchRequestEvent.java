package com.qihoo.haosou.model;

import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;

public class SearchRequestEvent {

    public String query;

    public SearchMode mode;

    public SearchOrigin origin;

    public SearchRequestEvent(String query,SearchMode mode) {

        this(query,mode,SearchOrigin.home);

    }

    public SearchRequestEvent(String query, SearchMode mode,SearchOrigin origin) {
        this.query = query;
        this.mode = mode;
        this.origin = origin;
    }
}
