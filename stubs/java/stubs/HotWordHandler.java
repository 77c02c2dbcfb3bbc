// Stand-in for the hot-word server (UrlConfig.HOTWORD_URL): answers /hotwords[?n=N] with a JSON
// array of {"title": word}, the words of stubs/hotwords.txt ("word<TAB>count" lines) ranked by
// count, highest first; n keeps only the first N of them.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotWordHandler implements HttpHandler {

    static class ByCountDescending implements Comparator<String[]> {
        @Override
        public int compare(String[] a, String[] b) {
            return Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1]));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int limit = Integer.MAX_VALUE;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("n=")) {
                    limit = Integer.parseInt(pair.substring(2));
                }
            }
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : StubServer.readData("hotwords.txt").split("\n")) {
            String[] row = line.trim().split("\t");
            if (row.length == 2) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new ByCountDescending());
        JsonArray answer = new JsonArray();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            JsonObject word = new JsonObject();
            word.addProperty("title", rows.get(i)[0]);
            answer.add(word);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        StubServer.respond(exchange, 200, answer.toString());
    }
}
