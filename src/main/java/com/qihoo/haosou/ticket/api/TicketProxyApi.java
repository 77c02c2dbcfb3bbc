package com.qihoo.haosou.ticket.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 * Reads the ticket page's command JSON and makes the proxied requests. Blocking: fetch runs off
 * the main thread.
 */
public class TicketProxyApi {

    private static <T> T parse(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.log(e);
            return null;
        }
    }

    /**
     * Null when the JSON is malformed or names no url or callback.
     */
    public static TicketRequest parseProxyRequest(String json) {
        TicketRequest request = parse(json, TicketRequest.class);
        if (request == null || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.callback)) {
            return null;
        }
        return request;
    }

    /**
     * Null when the JSON is malformed or names no callback.
     */
    public static TicketCodeResult parseCodeResult(String json) {
        TicketCodeResult result = parse(json, TicketCodeResult.class);
        if (result == null || TextUtils.isEmpty(result.callback)) {
            return null;
        }
        return result;
    }

    /**
     * The callback with the request's id and the answer body; null when the request fails.
     */
    public static ProxyResult fetch(TicketRequest request) {
        String answer = request.body == null ? HttpUtil.get(request.url) : HttpUtil.post(request.url, request.body);
        if (answer == null) {
            return null;
        }
        return new ProxyResult(request.callback, request.id == null ? "" : request.id, answer);
    }
}
