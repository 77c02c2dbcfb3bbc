// Stand-in for the suggest server (UrlConfig.SUGGEST_URL): answers /suggest?word=Q with
// {"query": Q, "words": [...]}, the words of stubs/suggest_words.txt containing Q (ignoring case)
// in the list's order.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;

public class SuggestHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String word = "";
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("word=")) {
                    word = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
        }
        JsonArray words = new JsonArray();
        if (!word.isEmpty()) {
            for (String line : StubServer.readData("suggest_words.txt").split("\n")) {
                if (line.toLowerCase().contains(word.toLowerCase())) {
                    words.add(line.trim());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("query", word);
        answer.add("words", words);
        StubServer.respond(exchange, 200, answer.toString());
    }
}
