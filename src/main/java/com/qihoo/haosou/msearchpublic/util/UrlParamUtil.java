/*
 * Static helpers that treat URLs as plain strings: a loose URL test, query splitting, a scheme
 * check and trimming a URL to its file address.
 */
package com.qihoo.haosou.msearchpublic.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParamUtil {

    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.");
    }

    /**
     * The query parameters of a URL as they stand, not decoded.
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return params;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // For "a?x=1&y&x=2#top" the query is "x=1&y&x=2", so y maps to "" and the repeated x ends
        // as "2" because the later put wins.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }

    /**
     * Web pages are loaded here, never handed to another app.
     */
    public static boolean isExcluded(String url) {
        String scheme = Uri.parse(url).getScheme();
        // Http or https in any letter case, and text with no scheme, all count as excluded.
        return scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
    }

    /**
     * The address of the file a URL points at, without its query or fragment.
     */
    public static String getDownloadUrl(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int hash = url.indexOf('#');
        if (query >= 0) end = query;
        // The earlier of the two marks wins: in "f.apk#x?y" the hash comes first, giving "f.apk".
        if (hash >= 0 && hash < end) end = hash;
        return url.substring(0, end);
    }
}
