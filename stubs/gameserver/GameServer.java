// Stand-in for the game's server: takes the SDK's events, records them, answers the web overlay events, and serves images and overlay pages.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /events takes one event ({"name", "data", "ts", "sessionId"}), records it and answers {},
 * or, for an overlay event, the overlay event to handle (see answer);
 * GET /images/NAME and /overlays/NAME serve the file NAME that lies beside this class.
 */
public class GameServer {
    private final HttpServer server;
    private final List<JsonObject> events = new ArrayList<>();
    private final JsonArray dailyBonus;
    private int bonusDay;
    private LocalDate lastBonusCollected;

    private GameServer() throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream("dailyBonus.json")) {
            dailyBonus = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/events", this::event);
        server.createContext("/images/", this::image);
        server.createContext("/overlays/", this::image);
        server.start();
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static GameServer start() throws IOException {
        return new GameServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The events received so far, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Waits up to the timeout for an event of that name to arrive; null when none came. */
    public synchronized JsonObject awaitEvent(String name, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (int seen = 0; ; ) {
            for (; seen < events.size(); seen++) {
                if (name.equals(events.get(seen).get("name").getAsString())) {
                    return events.get(seen);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void event(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0], "text/plain");
            return;
        }
        JsonObject event;
        try (InputStream in = exchange.getRequestBody()) {
            event = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "not a JSON object".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        synchronized (this) {
            events.add(event);
            notifyAll();
        }
        send(exchange, 200, answer(event).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /**
     * The answer to an event: for requestDailyBonus, while today's bonus is not collected, the daily
     * bonus overlay to open with the day's rewards (dailyBonus.json lists them, one entry a day); for
     * collectDailyBonus those rewards, once a day; for requestSplashscreen the splash screen overlay;
     * {} for the rest.
     */
    private synchronized String answer(JsonObject event) {
        String name = event.get("name").getAsString();
        boolean collected = LocalDate.now().equals(lastBonusCollected);
        JsonObject data = new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "overlay");
        answer.addProperty("action", "show");
        if ("requestDailyBonus".equals(name) && !collected) {
            answer.addProperty("name", "dailyBonus");
            data.addProperty("url", baseUrl() + "/overlays/dailyBonus.html");
            data.addProperty("day", bonusDay + 1);
            data.add("reward", dailyBonus.get(bonusDay));
        } else if ("collectDailyBonus".equals(name) && !collected) {
            answer.addProperty("name", "dailyBonus");
            answer.addProperty("action", "collect");
            data.add("reward", dailyBonus.get(bonusDay));
            bonusDay = (bonusDay + 1) % dailyBonus.size();
            lastBonusCollected = LocalDate.now();
        } else if ("requestSplashscreen".equals(name)) {
            answer.addProperty("name", "splashscreen");
            data.addProperty("url", baseUrl() + "/overlays/splashscreen.html");
            data.add("type", event.getAsJsonObject("data").get("type"));
        } else {
            return "{}";
        }
        answer.add("data", data);
        return answer.toString();
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        try (InputStream in = name.contains("/") ? null : GameServer.class.getResourceAsStream(name)) {
            if (in == null) {
                send(exchange, 404, new byte[0], "text/plain");
            } else {
                send(exchange, 200, in.readAllBytes(), name.endsWith(".html") ? "text/html" : "image/png");
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
