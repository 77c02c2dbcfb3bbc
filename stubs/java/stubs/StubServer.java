// Stand-in for the app's outside servers (stats, update, cards, suggest, hot words, video parse):
// one small HTTP server on 127.0.0.1, each endpoint answering from the request and its data file.
package stubs;

import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

public class StubServer {
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/suggest", new SuggestHandler());
        server.createContext("/stats", new StatsHandler());
        server.createContext("/update", new UpdateHandler());
        server.createContext("/video/parse", new VideoParseHandler());
        server.createContext("/cards", new CardHandler());
        server.createContext("/hotwords", new HotWordHandler());
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Points every server address of the app at this server.
     */
    public void pointAppAt() {
        UrlConfig.STATS_URL = url("/stats");
        UrlConfig.UPDATE_URL = url("/update");
        UrlConfig.CARD_URL = url("/cards");
        UrlConfig.SUGGEST_URL = url("/suggest");
        UrlConfig.HOTWORD_URL = url("/hotwords");
        UrlConfig.VIDEO_PARSE_URL = url("/video/parse");
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A data file of stubs/data, read whole.
     */
    static String readData(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name);
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * Sends a whole answer: the status, then the UTF-8 body.
     */
    static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
