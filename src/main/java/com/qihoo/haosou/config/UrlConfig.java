package com.qihoo.haosou.config;

import android.text.TextUtils;

import com.qihoo.haosou.view.searchview.SearchType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlConfig {
    /**
     * Takes the from tag; the result already has a query string.
     */
    public static String NOVEL_URL_FORMAT = "http://m.appstore.example/resource/html/novel_app/index.html?from=%s";

    /**
     * The web page search URL of a query, or "" for an empty query.
     */
    public static String buildSearchUrl(String query) {
        return buildSearchUrl(query, SearchType.WebPage, AppConstants.SRC_DEFAULT);
    }

    /**
     * e.g. "beat" as Music gives http://m.so.example/music/s?q=beat&src=...; a missing src is
     * sent as the default one.
     */
    public static String buildSearchUrl(String query, SearchType type, String src) {
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        String path = type == SearchType.WebPage ? "" : "/" + type.getName().toLowerCase();
        try {
            query = URLEncoder.encode(query, AppSettings.encoding);
        } catch (UnsupportedEncodingException e) {
            // utf-8 is always supported
        }
        return com.qihoo.haosou.msearchpublic.config.UrlConfig.HOST + path
                + String.format(com.qihoo.haosou.msearchpublic.config.UrlConfig.SEARCH_FORMAT, query,
                TextUtils.isEmpty(src) ? AppConstants.SRC_DEFAULT : src);
    }
}
