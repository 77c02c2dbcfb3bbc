package com.qihoo.haosou.view.searchview;

/**
 * Where a search request came from: the home screen, the page kept as it is, or the current page.
 */
public enum SearchOrigin {
    home, keep, current
}
