/*
 * A plain holder that pairs a list of suggestions with the query they answer and the
 * FloatSearchSuggestView they belong to. The constructor stores all three as given.
 */
package com.qihoo.haosou.view.sugess;

import com.qihoo.haosou.core.view.SuggestBase;

import java.util.List;

public class SuggestResultEvent {

    public FloatSearchSuggestView source;

    public List<SuggestBase> suggestions;

    public String query;

    public SuggestResultEvent(FloatSearchSuggestView source, List<SuggestBase> suggestions, String query) {
        this.source = source;
        this.suggestions = suggestions;
        this.query = query;
    }
}
