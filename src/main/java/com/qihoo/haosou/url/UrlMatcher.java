package com.qihoo.haosou.url;

import android.text.TextUtils;

/**
 * Recognises the addresses the browser treats specially.
 */
public class UrlMatcher {
    /**
     * The secure address of the map pages; the plain one is checked by the web view client.
     */
    public static String MAP_URL_PREFIX = "https://m.map.search.example";

    private static final String TEST_PREFIX = "qihoo_test://";
    private static final String INTERNAL_PREFIX = "about:";

    /**
     * The app's own about: pages (about:home and the like); about:blank is an ordinary page.
     */
    public static boolean isInternalUrl(String url) {
        return url != null && url.startsWith(INTERNAL_PREFIX) && !isIgnoredUrl(url);
    }

    public static boolean isTestUrl(String url) {
        return url != null && url.startsWith(TEST_PREFIX);
    }

    /**
     * Empty addresses, the blank page and scripts are not pages of their own.
     */
    public static boolean isIgnoredUrl(String url) {
        return TextUtils.isEmpty(url) || url.equals("about:blank") || url.startsWith("javascript:");
    }
}
