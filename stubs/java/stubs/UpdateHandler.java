// Stand-in for the update server: answers the newest entry of versions.json when its version is
// above the client's "version" parameter, else {}.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateHandler implements HttpHandler {
    private static final Pattern VERSION = Pattern.compile("(?:^|&)version=(\\d+)");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher matcher = VERSION.matcher(query == null ? "" : query);
        if (!matcher.find()) {
            StubServer.respond(exchange, 400, "no version");
            return;
        }
        JsonObject newest = null;
        for (JsonElement entry : JsonParser.parseString(StubServer.readData("versions.json")).getAsJsonArray()) {
            if (newest == null || entry.getAsJsonObject().get("version").getAsInt() > newest.get("version").getAsInt()) {
                newest = entry.getAsJsonObject();
            }
        }
        boolean newer = newest != null && newest.get("version").getAsInt() > Integer.parseInt(matcher.group(1));
        StubServer.respond(exchange, 200, newer ? newest.toString() : "{}");
    }
}
