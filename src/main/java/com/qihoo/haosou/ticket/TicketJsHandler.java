/*
 * Interprets command strings from a web page by checking four fixed prefixes in order. The two
 * get_ticket forms first check that the text after the prefix equals a lazily created random
 * session id, then show a toast when the tab id is non-zero. The proxy form parses a request and
 * runs it on a ProxyRequestTask. The code form hashes the returned code and sends it back to the
 * page. Replies go out as javascript: URLs wrapped in JsCallEvents on the event bus.
 */
package com.qihoo.haosou.ticket;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.JsCallEvent;
import com.qihoo.haosou.msearchpublic.util.HashUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.ticket.api.TicketCodeResult;
import com.qihoo.haosou.ticket.api.TicketProxyApi;
import com.qihoo.haosou.ticket.api.TicketRequest;

import java.security.SecureRandom;
import java.util.Locale;

public class TicketJsHandler {
    /**
     * Created by the first getSessionId call and then reused for as long as the class stays
     * loaded.
     */
    private static String sessionId = null;

    public static String getSessionId() {
        if (sessionId == null) {
            sessionId = String.valueOf(Math.abs(new SecureRandom().nextLong()));
            // Padding with zeros makes the id at least 19 characters long; for example, 123
            // becomes 123 followed by sixteen zeros. isSessionMatch reads exactly this many
            // characters after the prefix.
            while (sessionId.length() < 19) {
                sessionId += "0";
            }
        }
        return sessionId;
    }

    public static void handleUrlCommand(String url, int index, String extra) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("$e12306#get_ticket:")) {
                try {
                    if (isSessionMatch(url, "$e12306#get_ticket:")) {
                        // The tab id is the text between the first "$tab_id:" and the first "${";
                        // for example, ...$tab_id:2${...} gives 2, which shows the toast and
                        // returns. A missing marker gives a bad range or a bad number, and the
                        // exception is printed and the command dropped.
                        String tabId = url.substring(url.indexOf("$tab_id:") + "$tab_id:".length(), url.indexOf("${"));
                        // A tab id of 0 or a session mismatch falls through to the later prefix
                        // checks, none of which can match this prefix, so nothing happens.
                        if (Integer.parseInt(tabId) != 0) {
                            Toast.makeText(QihooApplication.getInstance(), R.string.ticket_12306_availabe_toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (url.startsWith("$360ticket#get_ticket:")) {
                try {
                    if (isSessionMatch(url, "$360ticket#get_ticket:")) {
                        // In this form the tab id runs to the end of the URL, so any trailing text
                        // makes parseInt throw and the command is dropped.
                        String tabId = url.substring(url.indexOf("$tab_id:") + "$tab_id:".length());
                        if (Integer.parseInt(tabId) != 0) {
                            Toast.makeText(QihooApplication.getInstance(), R.string.ticket_12306_availabe_toast, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (url.startsWith("$e12306#proxy:")) {
                try {
                    // Everything after the prefix goes to the parser. A null request falls through
                    // to the last check, which cannot match, so nothing happens.
                    TicketRequest request = TicketProxyApi.parseProxyRequest(url.substring("$e12306#proxy:".length()));
                    if (request != null) {
                        requestProxy(request);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (url.startsWith("$e12306#code:")) {
                // The rest of the URL is parsed as the code result, and a null result is ignored.
                String json = url.substring("$e12306#code:".length());
                TicketCodeResult codeResult = TicketProxyApi.parseCodeResult(json);
                if (codeResult != null) {
                    handleCodeResult(codeResult);
                }
            }
        }
    }

    /**
     * Compares the characters right after the prefix with the session id, taking exactly as many
     * as the id has. A URL too short for that makes substring throw, and the get_ticket callers
     * catch the exception.
     */
    private static boolean isSessionMatch(String url, String prefix) {
        int start = prefix.length();
        int end = getSessionId().length() + start;
        String sessionPart = url.substring(start, end);
        return getSessionId().equals(sessionPart);
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can be executed only once.
     */
    public static void requestProxy(TicketRequest request) {
        new ProxyRequestTask(request).execute();
    }

    private static void handleCodeResult(TicketCodeResult codeResult) {
        // The code in the result object is replaced by the hash of the code joined with a fixed
        // suffix, so the page receives only the hashed value.
        codeResult.code = HashUtil.hash(codeResult.code + "360qianghuochepiao");
        String stringJsCall = makeJsCall(codeResult.callback, codeResult.code);
        QEventBus.getEventBus().post(new JsCallEvent(stringJsCall));
    }

    private static String makeJsCall(String method, String... params) {
        StringBuilder sb = new StringBuilder("javascript: ");
        sb.append(method);
        if (params == null || params.length == 0) {
            sb.append("(").append(")");
        } else {
            sb.append("('");
            for (int i = 0; i < params.length; i++) {
                sb.append(escapeJsString(params[i]));
                if (i != params.length - 1) {
                    sb.append("','");
                }
            }
            sb.append("')");
            Logger.log("WebConsoleHandler", "makeJsMethodStr-->" + sb.toString());
        }
        return sb.toString();
    }

    private static String escapeJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '%') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
