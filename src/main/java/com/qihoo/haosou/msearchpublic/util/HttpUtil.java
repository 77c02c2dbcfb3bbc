/*
 * Runs one blocking request per call: get sends no body and post sends one. From that, request
 * picks the method, applies the configured timeouts, and reads the whole answer as text in the
 * configured encoding.
 */
package com.qihoo.haosou.msearchpublic.util;

import com.qihoo.haosou.config.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for the servers the app talks to: the body of a 2xx answer, or null.
 */
public class HttpUtil {

    public static String get(String url) {
        return request(url, null);
    }

    public static String post(String url, String body) {
        return request(url, body);
    }

    private static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AppSettings.requestTimeout);
            connection.setReadTimeout(AppSettings.requestTimeout);
            // A non-null body switches the connection to POST with output; an empty string still
            // counts as a body.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(AppSettings.encoding));
                out.close();
            }
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 304
            // gives 3 and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString(AppSettings.encoding);
        } catch (Exception e) {
            Logger.log("request failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
