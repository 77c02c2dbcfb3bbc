/*
 * Exposes the current search type and query, and starts searches.
 */
package com.qihoo.haosou._interface;

import com.qihoo.haosou.view.searchview.SearchType;

public interface SearchViewCallback {

    SearchType getSearchType();

    String getQuery();

    void search(String text, String src);
}
