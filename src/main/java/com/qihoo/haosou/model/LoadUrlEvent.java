/*
 * Carries a query together with its search mode and origin. The two-argument constructor fills in
 * SearchOrigin.home as the origin.
 */
package com.qihoo.haosou.model;

import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;

public class LoadUrlEvent {

    public String query;

    public SearchMode mode;

    public SearchOrigin origin;

    public LoadUrlEvent(String query,SearchMode mode) {

        this(query,mode,SearchOrigin.home);

    }

    public LoadUrlEvent(String query, SearchMode mode,SearchOrigin origin) {
        this.query = query;
        this.mode = mode;
        this.origin = origin;
    }
}
