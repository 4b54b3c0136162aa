/*
 * Stand-in for two servers this app talks to and that can't be had here: the maker's ad API
 * (POST getGridBannderAddApi, the promoted-apps grid) and the app store's details page (the version
 * that ForceUpdateAsync reads). Both answer from data.properties beside this file.
 *
 * Run: java stubs/server/StandInServer.java [port]   (default 8089, on 127.0.0.1 only)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StandInServer {

    static final Path HERE = Path.of("stubs", "server");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getGridBannderAddApi", StandInServer::grid);
        server.createContext("/store/apps/details", StandInServer::storePage);
        server.createContext("/app_icon.png", exchange -> send(exchange, "image/png", Files.readAllBytes(HERE.resolve("app_icon.png"))));
        server.start();
        System.out.println("Stand-in ad API and store page on http://127.0.0.1:" + port + "/");
    }

    static Properties data() throws IOException {
        Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(HERE.resolve("data.properties"))) {
            data.load(reader);
        }
        return data;
    }

    /** Form fields token and app_Id are both needed; the apps are app.1.*, app.2.*, ... */
    static void grid(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        if (!"POST".equals(exchange.getRequestMethod()) || isBlank(form.get("token")) || isBlank(form.get("app_Id"))) {
            send(exchange, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Properties data = data();
        StringBuilder json = new StringBuilder("{\"success\":1,\"categoryData\":[");
        for (int i = 1; data.containsKey("app." + i + ".Name"); i++) {
            if (i > 1) json.append(',');
            json.append("{\"grid_Id\":\"").append(i).append('"');
            for (String field : new String[]{"Name", "Image", "AppUrl"}) {
                json.append(",\"").append(field).append("\":\"").append(escape(data.getProperty("app." + i + "." + field, ""))).append('"');
            }
            json.append('}');
        }
        send(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void storePage(HttpExchange exchange) throws IOException {
        String page = "<html><body><div>Current Version</div><div itemprop=\"softwareVersion\"> "
                + data().getProperty("version") + " </div></body></html>";
        send(exchange, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
