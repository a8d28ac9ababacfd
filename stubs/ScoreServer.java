/*
 * Stand-in for the game's score server (scores.example), which is not here. It keeps submitted
 * scores in memory and serves the top scores and the pages of the Online item. The MIDlet reaches
 * it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/ScoreServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ScoreServer {

    /** Scores per game and series, each an entry of name and score. */
    private static final Map<String, List<Object[]>> scores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("score server stand-in on port " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String key = query.get("game") + "/" + query.get("series");
        String body;
        synchronized (scores) {
            List<Object[]> list = scores.computeIfAbsent(key, k -> new ArrayList<>());
            if (path.endsWith("/scoresubmission.asp")) {
                list.add(new Object[] { query.get("name"), Integer.parseInt(query.get("score")) });
                body = "OK";
            } else if (path.endsWith("/globalhighscore.asp")) {
                int top = Integer.parseInt(query.getOrDefault("top", "10"));
                body = list.stream().sorted((a, b) -> (Integer) b[1] - (Integer) a[1]).limit(top)
                        .map(e -> e[0] + "~~" + e[1]).collect(Collectors.joining("~~"));
            } else if (path.endsWith("/online.asp")) {
                body = "Online\nNews from the bar\nCocktails, vodkas and the juggling game\n" + LocalDate.now() + "\n"
                        + "Welcome. Tonight's special is the Moscow Mule.\n"
                        + "http://scores.example/backend/tonight.asp?game=" + query.get("game") + "&series=" + query.get("series") + "\n"
                        + "http://www.example.com/ Visit our web site\n"
                        + "tel:+15550100 Call the bar\n";
            } else if (path.endsWith("/tonight.asp")) {
                body = "Tonight\nAt the bar\nLive music from nine\n" + LocalDate.now() + "\n"
                        + "Two cocktails for the price of one until ten.\n";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
