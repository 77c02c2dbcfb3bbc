/*
 * Answers whether a URL is blocked, skipped or belongs to a configured video website, reading the
 * current MsoConfig on every call, and counts play outcomes. When the application, its MsoConfig
 * or the qihoo_video part is missing, no pattern matches. Skipped URLs also include those recorded
 * by markPlayed.
 */
package com.qihoo.haosou.video;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.bean.MsoConfig;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.UrlParamUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Video site rules from MsoConfig's qihoo_video part: blocked and skipped URL patterns and the
 * video websites. Every pattern must match the whole URL.
 */
public class VideoSiteUtils {

    /**
     * Exact strings passed to markPlayed, with no normalisation; a synchronized set so callers on
     * any thread may add and check, and nothing here removes entries.
     */
    private static final Set<String> playedUrls = Collections.synchronizedSet(new HashSet<String>());

    private static MsoConfig.QihooVideo config() {
        QihooApplication app = QihooApplication.getInstance();
        MsoConfig msoConfig = app == null ? null : app.getMsoConfig();
        return msoConfig == null ? null : msoConfig.getQihoo_video();
    }

    /**
     * Tries the patterns in order with Pattern.matches, which compiles each one per call and needs
     * a whole-string match; a null list or url gives false.
     */
    private static boolean matchesAny(List<String> patterns, String url) {
        if (patterns != null && url != null) {
            for (String pattern : patterns) {
                if (Pattern.matches(pattern, url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBlocked(String url) {
        MsoConfig.QihooVideo video = config();
        return video != null && matchesAny(video.getBlocked(), url);
    }

    /**
     * Skipped: matches a skipped pattern, or its video was already played from a search result.
     */
    public static boolean isSkipped(String url) {
        MsoConfig.QihooVideo video = config();
        // The played set is checked even when there is no config.
        return playedUrls.contains(url) || (video != null && matchesAny(video.getSkipped(), url));
    }

    public static MsoConfig.VideoWebsite findWebsite(String url) {
        MsoConfig.QihooVideo video = config();
        if (video != null && video.getWebsites() != null && url != null) {
            for (MsoConfig.VideoWebsite website : video.getWebsites()) {
                // The first website in list order whose pattern matches the whole URL wins;
                // websites without a pattern are passed over.
                if (website.getPattern() != null && Pattern.matches(website.getPattern(), url)) {
                    return website;
                }
            }
        }
        return null;
    }

    /**
     * Query parameters with their raw (undecoded) values.
     */
    public static Map<String, String> parseQuery(String url) {
        return UrlParamUtil.parseQuery(url);
    }

    public static void markPlayed(String url) {
        playedUrls.add(url);
    }

    /**
     * Counts video_<source>_<success|timeout|fail>.
     */
    public static void report(String url, boolean success, boolean timeout, String referrer, VideoSource source) {
        // Success wins over timeout: e.g. success false, timeout true and source SEARCH_RESULT
        // count video_search_result_timeout.
        String result = success ? "success" : (timeout ? "timeout" : "fail");
        Logger.log("VideoSiteUtils", result + " " + url + " referrer=" + referrer);
        UrlCount.functionCount("video_" + source.name().toLowerCase(Locale.US) + "_" + result);
    }
}
