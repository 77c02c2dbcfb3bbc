/*
 * Holds one query string in a public field.
 */
package com.qihoo.haosou.model;

public class SearchQueryEvent  {

    public String query;

    public SearchQueryEvent(String query) {
        this.query = query;
    }
}
