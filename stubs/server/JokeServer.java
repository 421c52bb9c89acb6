// Stand-in for the jokes sync server (shared jokes and category click totals) of the app's NetWork/loaders/SmsSyncManager.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps in memory what the apps upload and answers their downloads, on loopback:
 * POST /smses {"smeses":[{sms_id, sms_type, sms_position, title, sms_content, user_id, ...}]},
 * POST /categories {"smses":[{sms_id, click_count, user_id}]},
 * GET /smses {"smses":[{sms_id, sms_type, sms_position, title, sms_content}]},
 * GET /categories {"smses":[{sms_id, click_count}]}.
 * Usage: java server.JokeServer PORT
 */
public class JokeServer {

    /** Shared jokes by sms_id, in upload order, content as received. */
    final Map<String, JsonObject> jokes = new LinkedHashMap<>();
    /** Per category id, each user's latest click count (the apps send their running total). */
    final Map<String, Map<String, Integer>> clicks = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("JokeServer listening on 127.0.0.1:" + port);
    }

    /** Starts serving on the loopback port; stop it with stop(0) on the returned server. */
    public static HttpServer start(int port) throws IOException {
        final JokeServer store = new JokeServer();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/smses", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    store.addJokes(read(exchange).getAsJsonArray("smeses"));
                    reply(exchange, new JsonObject());
                } else {
                    reply(exchange, store.listJokes());
                }
            }
        });
        httpServer.createContext("/categories", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    store.addClicks(read(exchange).getAsJsonArray("smses"));
                    reply(exchange, new JsonObject());
                } else {
                    reply(exchange, store.listClicks());
                }
            }
        });
        httpServer.start();
        return httpServer;
    }

    /** A joke's content is sent once; later uploads of it carry "" and keep the stored text. */
    synchronized void addJokes(JsonArray array) {
        for (JsonElement element : array) {
            JsonObject upload = element.getAsJsonObject();
            String id = upload.get("sms_id").getAsString();
            JsonObject joke = jokes.get(id);
            if (joke == null) {
                joke = new JsonObject();
                joke.addProperty("sms_id", id);
                joke.add("sms_type", upload.get("sms_type"));
                joke.add("sms_position", upload.get("sms_position"));
                joke.add("title", upload.get("title"));
                joke.add("sms_content", upload.get("sms_content"));
                jokes.put(id, joke);
            } else if (!hasContent(joke)) {
                joke.add("sms_content", upload.get("sms_content"));
            }
        }
    }

    static boolean hasContent(JsonObject joke) {
        JsonElement content = joke.get("sms_content");
        return content != null && !content.isJsonNull() && !content.getAsString().isEmpty();
    }

    synchronized void addClicks(JsonArray array) {
        for (JsonElement element : array) {
            JsonObject upload = element.getAsJsonObject();
            String id = upload.get("sms_id").getAsString();
            Map<String, Integer> byUser = clicks.get(id);
            if (byUser == null) {
                byUser = new HashMap<>();
                clicks.put(id, byUser);
            }
            byUser.put(upload.get("user_id").getAsString(), upload.get("click_count").getAsInt());
        }
    }

    synchronized JsonObject listJokes() {
        JsonArray array = new JsonArray();
        for (JsonObject joke : jokes.values()) {
            if (hasContent(joke)) {
                array.add(joke);
            }
        }
        JsonObject response = new JsonObject();
        response.add("smses", array);
        return response;
    }

    synchronized JsonObject listClicks() {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> entry : clicks.entrySet()) {
            int total = 0;
            for (int count : entry.getValue().values()) {
                total += count;
            }
            JsonObject row = new JsonObject();
            row.addProperty("sms_id", entry.getKey());
            row.addProperty("click_count", total);
            array.add(row);
        }
        JsonObject response = new JsonObject();
        response.add("smses", array);
        return response;
    }

    static JsonObject read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
            buf.write(chunk, 0, n);
        }
        return JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
