package com.qihoo.haosou.msearchpublic.config;

/**
 * Server addresses. Not final, so that a setting can point them at another host.
 */
public class UrlConfig {
    public static String HOST = "http://m.so.example";
    /**
     * Takes the encoded word, then the src tag.
     */
    public static String SEARCH_FORMAT = "/s?q=%s&src=%s";

    public static String STATS_URL = "http://stat.search.example/stats";
    public static String UPDATE_URL = "http://update.search.example/update";
    public static String CARD_URL = "http://card.search.example/cards";
    public static String SUGGEST_URL = "http://sug.search.example/suggest";
    public static String HOTWORD_URL = "http://hot.search.example/hotwords";
    public static String VIDEO_PARSE_URL = "http://video.search.example/video/parse";
}
