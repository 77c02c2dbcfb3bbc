// Stand-in for the stats server: keeps every report posted to it; a GET lists them, oldest first,
// as a JSON array of {"query": <query string>, "body": <posted text>}.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Scanner;

public class StatsHandler implements HttpHandler {
    private final JsonArray reports = new JsonArray();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer = "ok";
        synchronized (reports) {
            if ("POST".equals(exchange.getRequestMethod())) {
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                JsonObject report = new JsonObject();
                report.addProperty("query", exchange.getRequestURI().getRawQuery());
                report.addProperty("body", body.hasNext() ? body.next() : "");
                reports.add(report);
            } else {
                answer = reports.toString();
            }
        }
        StubServer.respond(exchange, 200, answer);
    }
}
