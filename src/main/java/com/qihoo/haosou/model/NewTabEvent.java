/*
 * Carries a query, an index, a search mode and an origin. The three-argument constructor fills
 * origin with SearchOrigin.home, so only the four-argument form sets a different origin.
 */
package com.qihoo.haosou.model;

import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;

public class NewTabEvent {

    public int index;

    public String query;

    public SearchMode mode;

    public SearchOrigin origin;


    public NewTabEvent(String query, int index,SearchMode mode) {
        this(query,index,mode,SearchOrigin.home);
    }


    public NewTabEvent(String query, int index,SearchMode mode,SearchOrigin origin) {
        this.query = query;
        this.index = index;
        this.mode = mode;
        this.origin = origin;
    }
}
