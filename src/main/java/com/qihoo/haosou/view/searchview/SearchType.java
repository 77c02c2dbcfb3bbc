/*
 * Enumerates search verticals, each with a name, label and tab flags, and classifies URLs among
 * them. loadPatterns must run first: it fetches each type's regex config from the search pattern
 * config by reflection and compiles it, and until then detect returns Others for every URL. detect
 * tries the types in declaration order and returns the first whose patterns fully match, and
 * extractQuery then reads that type's query parameter from the URL. Index, name and server key
 * lookups map outside identifiers onto the same constants.
 */
package com.qihoo.haosou.view.searchview;

import android.text.TextUtils;

import com.qihoo.haosou.bean.MsoConfig;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum SearchType {

    WebPage("WebPage", "网页", true, false),
    News("News", "新闻", true, false),
    Novel("Novel", "文学", true, false),
    App("App", "应用", true, false),
    Movie("Movie", "视频", true, false),
    Image("Image", "图片", true, false),
    Theme("Theme", "主题", true, false),
    Wallpaper("Wallpaper", "壁纸", true, false),
    Music("Music", "音乐", true, false),
    Map("Map", "地图", true, false),
    Ask("Ask", "问答", true, false),
    Game("Game", "游戏", true, true),
    /**
     * Its name is Train, so fromName("Train") returns Tickets while fromName("Tickets") returns
     * Others.
     */
    Tickets("Train", "网页", true, true),
    Others("Others", "其他", false, false),
    Website("Website", "网址", false, false);

    private boolean special;
    private boolean showTab;
    /**
     * Config entry for this type, set only by loadPatterns; while it is null, matchesPattern
     * returns false and extractQuery returns an empty string.
     */
    private MsoConfig.searchpattern.pattern pattern;
    private String name;
    private String label;

    SearchType(String name, String label, boolean showTab, boolean special) {
        this.name = name;
        this.label = label;
        this.showTab = showTab;
        this.special = special;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public boolean reuseCurrentTab() {
        return special;
    }

    public static SearchType fromName(String name) {
        for (SearchType item : SearchType.values()) {
            if (item.name.equalsIgnoreCase(name))
                return item;
        }
        return Others;
    }

    /**
     * Ordinals follow declaration order: fromIndex(11) is Game and maps to App, 12 is Tickets and
     * maps to WebPage, and a negative index or one past 14 returns null.
     */
    public static SearchType fromIndex(int index) {
        if (index == Game.ordinal()) {
            return App;
        } else if (index == Tickets.ordinal()) {
            return WebPage;
        } else {

            for (SearchType item : SearchType.values()) {
                if (item.ordinal() == index) return item;
            }
            return null;
        }

    }

    public static void loadPatterns(MsoConfig.searchpattern pattern) {
        if (pattern == null) return;

        for (SearchType type : SearchType.values()) {
            type.pattern = null;

            // the config getter is looked up by the type's name, e.g. getWebPage
            String methodName = "get" + type.getName();
            // Game and Tickets are skipped, so they keep a null pattern and detect can never
            // return them.
            if (type != Game && type != Tickets) {

                try {
                    // getMethod throws NoSuchMethodException when the config class lacks the
                    // getter; the exception is logged, that type is left without a pattern, and
                    // the loop continues.
                    Method getter = pattern.getClass().getMethod(methodName);

                    if (getter != null) {
                        Object value = getter.invoke(pattern);
                        if (value != null) {
                            type.pattern = (MsoConfig.searchpattern.pattern) value;
                            for (String patternString : type.pattern.getPattern()) {
                                type.pattern.getPatternCompiled().add(
                                        Pattern.compile(patternString));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

        }
    }

    public static SearchType detect(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();

            // Declaration order decides ties: a URL matched by both the WebPage and News patterns
            // is reported as WebPage.
            for (SearchType type : SearchType.values()) {
                if (type.matchesPattern(url)) return type;
            }
            return Others;
        } else {
            return Others;
        }
    }

    public boolean matchesPattern(String url) {
        boolean matches = false;

        if (pattern == null) return matches;

        List<Pattern> patternCompiledList = pattern.getPatternCompiled();

        if (patternCompiledList == null) return matches;

        for (Pattern p : patternCompiledList) {
            if (p != null) {
                Matcher matcher = p.matcher(url);
                // matches requires the whole URL to fit the pattern, not just a substring, and the
                // first matching pattern ends the loop.
                if (matches = matcher.matches()) {
                    break;
                }
            }
        }
        return matches;
    }

    public String extractQuery(String url) {
        String query = "";

        if (pattern == null) return query;

        String queryKey = pattern.getQuery();

        if (!TextUtils.isEmpty(queryKey)) {
            try {
                Map<String, String> params = UrlParamUtil.parseQuery(url);
                if (params.containsKey(queryKey)) {
                    String value = params.get(queryKey);
                    // map queries carry several fields separated by '|', the last one is the keyword
                    if (this == Map && !TextUtils.isEmpty(value)) {
                        // For example, a value of a|b|coffee yields coffee, while a value with no
                        // bar is kept whole.
                        String[] fields = value.split("\\|");
                        if (fields.length > 1) {
                            value = fields[fields.length - 1];
                        }
                    }
                    // A malformed percent escape, such as a trailing %, makes decode throw
                    // IllegalArgumentException, which is logged and leaves the result empty.
                    query = URLDecoder.decode(value, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                Logger.logException(e);
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            }
        }

        return query;
    }

    /**
     * Returns an empty string for Others, even if a pattern was loaded for Others itself.
     */
    public static String queryFromUrl(String url) {
        SearchType type = detect(url);
        if (type == Others) {
            return "";
        } else {
            return type.extractQuery(url);
        }

    }

    /**
     * Unknown and null keys fall through to Others, and Game, Tickets and Website are never
     * returned.
     */
    public static SearchType fromServerKey(String key) {
        if ("mso".equals(key)) {
            return WebPage;
        } else if ("news".equals(key)) {
            return News;
        } else if ("app".equals(key)) {
            return App;
        } else if ("video".equals(key)) {
            return Movie;
        } else if ("novel".equals(key)) {
            return Novel;
        } else if ("images".equals(key)) {
            return Image;
        } else if ("theme".equals(key)) {
            return Theme;
        } else if ("wallpaper".equals(key)) {
            return Wallpaper;
        } else if ("music".equals(key)) {
            return Music;
        } else if ("quora".equals(key)) {
            return Ask;
        } else if ("map".equals(key)) {
            return Map;
        } else {
            return Others;
        }
    }
}
