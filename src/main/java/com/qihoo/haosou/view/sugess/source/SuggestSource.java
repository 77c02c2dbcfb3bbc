/*
 * Builds the request from the URL-encoded query, fetches it through HttpUtil, and turns each
 * string in the words array into a SuggestItem. An encoding error, and any RuntimeException from
 * the request or the parsing, is logged, and the method returns what the list then holds.
 */
package com.qihoo.haosou.view.sugess.source;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qihoo.haosou.core.view.SuggestItem;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the suggest server for the words of a query, on the calling thread. The answer is
 * {"query": "...", "words": ["...", ...]}; no answer or an unreadable one gives an empty list.
 */
public class SuggestSource {

    public static List<SuggestItem> getSuggestions(String query) {
        List<SuggestItem> items = new ArrayList<SuggestItem>();
        // A null or empty query returns an empty list without any request.
        if (TextUtils.isEmpty(query)) {
            return items;
        }
        try {
            // The query is encoded as UTF-8 form data, so "beat box" is sent as word=beat+box.
            String body = HttpUtil.get(UrlConfig.SUGGEST_URL + "?word=" + URLEncoder.encode(query, "UTF-8"));
            if (body == null) {
                return items;
            }
            // A body that is not a JSON object throws here and is handled by the RuntimeException
            // branch.
            JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
            JsonArray words = answer.getAsJsonArray("words");
            if (words != null) {
                for (JsonElement word : words) {
                    items.add(new SuggestItem(word.getAsString()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it is
            // thrown before any item is added.
            Logger.logException(e);
        } catch (RuntimeException e) {
            Logger.logException(e);
            // Drops the words added before the failure, so a partly read array gives an empty list
            // rather than a partial one.
            items.clear();
        }
        return items;
    }
}
