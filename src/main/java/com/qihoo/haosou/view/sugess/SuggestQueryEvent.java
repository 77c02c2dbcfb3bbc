/*
 * A plain holder for a suggest query and the FloatSearchSuggestView that produced it, filled once
 * by the constructor.
 */
package com.qihoo.haosou.view.sugess;

public class SuggestQueryEvent {

    public FloatSearchSuggestView source;

    public String query;

    public SuggestQueryEvent(FloatSearchSuggestView source, String query) {
        this.source = source;
        this.query = query;
    }
}
