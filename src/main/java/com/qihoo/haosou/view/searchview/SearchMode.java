package com.qihoo.haosou.view.searchview;

/**
 * Where a search request opens: a new tab, the current tab, or in place of the current page.
 */
public enum SearchMode {
    newTab, currTab, replace
}
