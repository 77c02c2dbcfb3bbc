package com.qihoo.haosou.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.prefs.PrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The words the user searched before, newest first, kept in preferences as a JSON array.
 */
public class KeywordStore {
    private static final String KEY = "search_keywords";
    private static final int MAX_KEYWORDS = 20;

    public static synchronized List<String> getKeywords() {
        String json = PrefUtil.getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        try {
            return new ArrayList<String>(Arrays.asList(new Gson().fromJson(json, String[].class)));
        } catch (RuntimeException e) {
            Logger.logException(e);
            return new ArrayList<String>();
        }
    }

    /**
     * Puts the word in front; an earlier entry equal to it (ignoring case) is dropped, and the
     * oldest words past MAX_KEYWORDS are forgotten.
     */
    public static synchronized void addKeyword(String word) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            return;
        }
        word = word.trim();
        List<String> keywords = getKeywords();
        for (int i = keywords.size() - 1; i >= 0; i--) {
            if (keywords.get(i).equalsIgnoreCase(word)) {
                keywords.remove(i);
            }
        }
        keywords.add(0, word);
        while (keywords.size() > MAX_KEYWORDS) {
            keywords.remove(keywords.size() - 1);
        }
        PrefUtil.put(KEY, new Gson().toJson(keywords));
    }
}
