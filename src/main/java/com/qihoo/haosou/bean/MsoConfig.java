/*
 * Gson fills these objects by field name, so each field and nested class name is the JSON key it
 * reads; that is why some names are lower case or contain underscores. Renaming one stops its key
 * from loading and leaves the field null, or false for a boolean. Every field is private and has
 * only a getter, so nothing here changes the values after parsing, apart from the compiled-pattern
 * list.
 */
package com.qihoo.haosou.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The shipped configuration (assets/mso_config.json), read with Gson.
 */
public class MsoConfig {
    /**
     * Null when the JSON has no searchpattern key; QihooApplication passes it to
     * SearchType.loadPatterns only when the whole config loaded.
     */
    private searchpattern searchpattern;
    /**
     * Filled from the qihoo_video key; null when the key is missing.
     */
    private QihooVideo qihoo_video;

    public searchpattern getSearchpattern() {
        return searchpattern;
    }

    public QihooVideo getQihoo_video() {
        return qihoo_video;
    }

    /**
     * One pattern list per search type; SearchType finds each getter by the type's name.
     */
    public static class searchpattern {
        private pattern WebPage;
        private pattern News;
        private pattern Novel;
        private pattern App;
        private pattern Movie;
        private pattern Image;
        private pattern Theme;
        private pattern Wallpaper;
        private pattern Music;
        private pattern Map;
        private pattern Ask;
        private pattern Others;
        private pattern Website;

        public pattern getWebPage() {
            return WebPage;
        }

        public pattern getNews() {
            return News;
        }

        public pattern getNovel() {
            return Novel;
        }

        public pattern getApp() {
            return App;
        }

        public pattern getMovie() {
            return Movie;
        }

        public pattern getImage() {
            return Image;
        }

        public pattern getTheme() {
            return Theme;
        }

        public pattern getWallpaper() {
            return Wallpaper;
        }

        public pattern getMusic() {
            return Music;
        }

        public pattern getMap() {
            return Map;
        }

        public pattern getAsk() {
            return Ask;
        }

        public pattern getOthers() {
            return Others;
        }

        public pattern getWebsite() {
            return Website;
        }

        public static class pattern {
            /**
             * Raw regular expressions as strings, exactly as they appear in the JSON.
             */
            private List<String> pattern;
            private String query;
            /**
             * Marked transient, so Gson neither reads nor writes it; after parsing it is null
             * until getPatternCompiled is first called.
             */
            private transient List<Pattern> patternCompiled;

            public List<String> getPattern() {
                return pattern;
            }

            public String getQuery() {
                return query;
            }

            public List<Pattern> getPatternCompiled() {
                // Created empty on the first call; later calls return the same list, so patterns
                // that callers add to it are kept.
                if (patternCompiled == null) {
                    patternCompiled = new ArrayList<Pattern>();
                }
                return patternCompiled;
            }
        }
    }

    public static class QihooVideo {
        private QihooVideoPrePlay pre_play;
        /**
         * Each entry pairs a website string with a pattern string, read from their own keys.
         */
        private List<VideoWebsite> websites;
        private List<String> blocked;
        private List<String> skipped;

        public QihooVideoPrePlay getPre_play() {
            return pre_play;
        }

        public List<VideoWebsite> getWebsites() {
            return websites;
        }

        public List<String> getBlocked() {
            return blocked;
        }

        public List<String> getSkipped() {
            return skipped;
        }
    }

    public static class QihooVideoPrePlay {
        /**
         * A missing key leaves this false, as with the other booleans here.
         */
        private boolean shouldIntercept;
        private String intercept_pattern;
        private boolean needPreCrack;

        public boolean isShouldIntercept() {
            return shouldIntercept;
        }

        public String getIntercept_pattern() {
            return intercept_pattern;
        }

        public boolean isNeedPreCrack() {
            return needPreCrack;
        }
    }

    public static class VideoWebsite {
        private String website;
        private String pattern;

        public String getWebsite() {
            return website;
        }

        public String getPattern() {
            return pattern;
        }
    }
}
