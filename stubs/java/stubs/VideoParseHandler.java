// Stand-in for the video parse server (UrlConfig.VIDEO_PARSE_URL): /video/parse?url=PAGE fetches
// PAGE (the stand-in copies of the video sites' pages are stubs/video_site/<host><path>) and answers
// {"url": the first <video>/<source> src in it, made absolute} or {"url": ""} when it has none.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoParseHandler implements HttpHandler {

    private static final Pattern VIDEO_SOURCE =
            Pattern.compile("<(?:video|source)\\b[^>]*\\bsrc=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String page = "";
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("url=")) {
                    page = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        String address = "";
        try {
            URI pageUri = new URI(page);
            InputStream in = VideoParseHandler.class.getResourceAsStream(
                    "/stubs/video_site/" + pageUri.getHost() + pageUri.getPath());
            if (in != null) {
                Matcher matcher = VIDEO_SOURCE.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                if (matcher.find()) {
                    address = pageUri.resolve(matcher.group(1)).toString();
                }
            }
        } catch (Exception e) {
            address = "";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", address);
        StubServer.respond(exchange, 200, answer.toString());
    }
}
