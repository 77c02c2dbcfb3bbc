package com.qihoo.haosou.video;

/**
 * Where a play attempt started: a video site page being loaded, or an intercepted search-result
 * link.
 */
public enum VideoSource {
    LOAD_PAGE,
    SEARCH_RESULT
}
