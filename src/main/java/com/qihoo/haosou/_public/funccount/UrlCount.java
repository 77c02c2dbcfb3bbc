package com.qihoo.haosou._public.funccount;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.prefs.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Usage counts and consumed search URLs, kept in preferences until the stats server has taken
 * them. Counts are a JSON object of name to times, e.g. {"MenuDownload":2,"boot_MSO_APP":1}.
 */
public class UrlCount {

    public enum FunctionCount {
        MenuDownload, MenuHistory, MenuMsgInfo, ImageBlock, ImageBlockStat, TabMoreSetting, TabMoreWin
    }

    private static final String KEY_FUNCTION_COUNT = "function_count";
    private static final String KEY_URL_CONSUME = "url_consume";
    private static final Object lock = new Object();

    public static void functionCount(FunctionCount function) {
        functionCount(function.name());
    }

    /**
     * Counts the state switched to under its own name, e.g. "ImageBlockStat_on".
     */
    public static void functionCount(FunctionCount function, boolean on) {
        functionCount(function.name() + (on ? "_on" : "_off"));
    }

    /**
     * A null or empty name is not counted.
     */
    public static void functionCount(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        synchronized (lock) {
            try {
                JSONObject counts = new JSONObject(PrefUtil.getString(KEY_FUNCTION_COUNT, "{}"));
                counts.put(name, counts.optInt(name) + 1);
                PrefUtil.put(KEY_FUNCTION_COUNT, counts.toString());
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Keeps the latest consumed-URL records (a JSON array) until they are sent.
     */
    public static void urlConsumeSave(String json) {
        synchronized (lock) {
            PrefUtil.put(KEY_URL_CONSUME, json);
        }
    }

    /**
     * Blocking. Sends the kept counts; once the server took them they are taken off, so counts
     * made meanwhile stay for the next report. A null context means the application.
     */
    public static void sendFunctionCount(Context context) {
        String sent = PrefUtil.getString(KEY_FUNCTION_COUNT, "{}");
        if ("{}".equals(sent) || report("function", sent, context) == null) {
            return;
        }
        synchronized (lock) {
            try {
                JSONObject counts = new JSONObject(PrefUtil.getString(KEY_FUNCTION_COUNT, "{}"));
                JSONObject sentCounts = new JSONObject(sent);
                Iterator<String> names = sentCounts.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    int left = counts.optInt(name) - sentCounts.getInt(name);
                    if (left > 0) {
                        counts.put(name, left);
                    } else {
                        counts.remove(name);
                    }
                }
                PrefUtil.put(KEY_FUNCTION_COUNT, counts.toString());
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Blocking. Sends the kept URL records and drops them once the server took them, unless newer
     * ones were saved meanwhile.
     */
    public static void sendUrlConsumeCount() {
        String sent = PrefUtil.getString(KEY_URL_CONSUME, "");
        if (sent.length() == 0 || report("url_consume", sent, null) == null) {
            return;
        }
        synchronized (lock) {
            if (sent.equals(PrefUtil.getString(KEY_URL_CONSUME, ""))) {
                PrefUtil.put(KEY_URL_CONSUME, "");
            }
        }
    }

    /**
     * The install's ids as query parameters, e.g. "&wid=…&uid=…".
     */
    public static String getUserInfoParam(Context context) {
        return "&wid=" + AppUtil.getWid(context) + "&uid=" + AppUtil.getUid(context);
    }

    private static String report(String type, String body, Context context) {
        Context ctx = context != null ? context : QihooApplication.getInstance();
        return HttpUtil.post(UrlConfig.STATS_URL + "?type=" + type + getUserInfoParam(ctx), body);
    }
}
