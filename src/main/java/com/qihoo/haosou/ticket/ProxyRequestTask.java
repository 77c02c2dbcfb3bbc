/*
 * Runs one ticket proxy request as an AsyncTask. The fetch runs on a background thread, and
 * onPostExecute turns the result into a javascript: URL on the main thread. That URL calls the
 * result's callback with its two arguments, each escaped so it stays inside a single-quoted
 * literal, and it is posted as a JsCallEvent. A null result posts nothing and is only logged.
 */
package com.qihoo.haosou.ticket;

import android.os.AsyncTask;
import android.util.Log;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.JsCallEvent;
import com.qihoo.haosou.ticket.api.ProxyResult;
import com.qihoo.haosou.ticket.api.TicketProxyApi;
import com.qihoo.haosou.ticket.api.TicketRequest;

import java.util.Locale;

final class ProxyRequestTask extends AsyncTask<Void, Object, ProxyResult> {
    final TicketRequest request;

    ProxyRequestTask(TicketRequest request) {
        this.request = request;
    }

    protected ProxyResult doRequest(Void... params) {
        return TicketProxyApi.fetch(request);
    }

    protected void showResult(ProxyResult result) {
        if (result != null) {
            String js = "javascript: " + result.callback + "('" + escapeJsString(result.firstArg) + "','" + escapeJsString(result.secondArg) + "')";
            QEventBus.getEventBus().post(new JsCallEvent(js));
        } else {
            Log.d("w.w", "resule is null");
        }
    }

    @Override
    protected ProxyResult doInBackground(Void... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(ProxyResult result) {
        showResult(result);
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
