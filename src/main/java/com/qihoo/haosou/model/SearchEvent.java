/*
 * Carries a query, source, index, mode and origin; the four-argument constructor defaults origin
 * to SearchOrigin.home.
 */
package com.qihoo.haosou.model;

import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;

public class SearchEvent {

    public String query;
    /**
     * These initial values are always overwritten, because both constructors assign source and
     * index, even when passed null or 0.
     */
    public String source = "msearch_app_index_input";
    public int index = 0;

    public SearchMode mode;

    public SearchOrigin origin;

    public SearchEvent(String query, String source, int index, SearchMode mode) {
        this(query,source,index,mode,SearchOrigin.home);
    }

    public SearchEvent(String query, String source, int index, SearchMode mode,SearchOrigin origin) {
        this.query = query;
        this.source = source;
        this.index = index;
        this.mode = mode;
        this.origin = origin;
    }
}
