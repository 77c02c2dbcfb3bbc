package com.qihoo.haosou.fragment;

import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;
import com.qihoo.haosou.view.searchview.SearchType;

/**
 * Posted sticky before SearchFloatFragment is shown: the query it starts with, the search type
 * and how the search it makes is opened.
 */
public class SearchFloatArgs {

    public String query;

    public SearchType type;

    public SearchMode mode;

    public SearchOrigin origin;

    public SearchFloatArgs(String query, SearchType type, SearchMode mode, SearchOrigin origin) {
        this.query = query;
        this.type = type;
        this.mode = mode;
        this.origin = origin;
    }
}
