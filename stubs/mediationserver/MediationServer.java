// Stand-in for the GarmeDex mediation server and its Firehose endpoint: serves each app's waterfall config from mediations.json beside it, counts capped impressions and keeps what is posted.
package mediationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MediationServer implements AutoCloseable {

    private final HttpServer server;
    private final JSONObject apps;
    private final Map<String, Integer> impressions = new HashMap<>();
    /** What was posted, one line a request: "errors", "placements", "capping", "events" or "firehose", then its fields. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The mediation API's base URL, for Request's setting. */
    public final String base;
    /** The Firehose endpoint's URL, for Request's Firehose setting. */
    public final String firehose;

    public MediationServer() throws IOException {
        try (InputStream in = MediationServer.class.getResourceAsStream("mediations.json")) {
            apps = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("apps");
        } catch (Exception e) {
            throw new IOException("mediations.json unreadable", e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        base = root + "/api";
        firehose = root + "/firehose";
        server.createContext("/api/mediations/", exchange -> {
            JSONObject app = apps.optJSONObject(last(exchange));
            if (app == null) {
                answer(exchange, 403, "{\"error\":\"unknown app key\"}");
            } else {
                answer(exchange, 200, app.toString());
            }
        });
        server.createContext("/api/errors/", exchange -> keep(exchange, "errors " + last(exchange)));
        server.createContext("/api/placements/", exchange -> keep(exchange, "placements " + last(exchange)));
        server.createContext("/api/events", exchange -> keep(exchange, "events"));
        handle(server, "/api/capping", this::capping);
        handle(server, "/firehose", this::putRecord);
        HouseAds.serve(server, "/api", apps, received);
        server.start();
    }

    interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    /** A handler whose malformed request is answered 400. */
    static void handle(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                answer(exchange, 400, "{\"error\":\"malformed request\"}");
            }
        });
    }

    /** Counts an impression of a capped placement; capped once the count reaches the placement's "cap" (1 if none). */
    private void capping(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(read(exchange));
        JSONObject app = apps.optJSONObject(form.getOrDefault("app_id", ""));
        if (app == null) {
            answer(exchange, 403, "{\"error\":\"unknown app key\"}");
            return;
        }
        int cap = 1;
        JSONArray placements = app.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            if (placements.getJSONObject(i).optString("name").equals(form.get("placement"))) {
                cap = placements.getJSONObject(i).optInt("cap", 1);
            }
        }
        int count;
        synchronized (impressions) {
            count = impressions.merge(form.get("app_id") + "/" + form.get("placement"), 1, Integer::sum);
        }
        received.add("capping " + form);
        answer(exchange, 200, new JSONObject().put("capped", count >= cap).toString());
    }

    /** Firehose PutRecord: needs the X-Amz-Target and a SigV4 Authorization by a key that an app's "firehose" block holds. */
    private void putRecord(HttpExchange exchange) throws Exception {
        String body = read(exchange);
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        boolean known = false;
        for (String key : apps.keySet()) {
            JSONObject stream = apps.getJSONObject(key).optJSONObject("firehose");
            // AWS Firehose verifies the whole SigV4 signature, including its date and scope; this
            // stub only checks that the Credential starts with the access key id of some app's
            // "firehose" block, so any signature after it passes.
            if (stream != null && authorization != null
                    && authorization.startsWith("AWS4-HMAC-SHA256 Credential=" + stream.getJSONObject("credentials").getString("key") + "/")) {
                known = true;
            }
        }
        if (target == null || !target.endsWith(".PutRecord") || !known) {
            answer(exchange, 400, "{\"__type\":\"UnrecognizedClientException\"}");
            return;
        }
        JSONObject request = new JSONObject(body);
        String data = new String(Base64.getDecoder().decode(request.getJSONObject("Record").getString("Data")), StandardCharsets.UTF_8);
        // AWS Firehose rejects a PutRecord to a delivery stream that does not exist; this stub
        // accepts and records any DeliveryStreamName once the key is known.
        received.add("firehose " + request.getString("DeliveryStreamName") + " " + data.trim());
        answer(exchange, 200, new JSONObject().put("RecordId", UUID.randomUUID().toString()).put("Encrypted", false).toString());
    }

    private void keep(HttpExchange exchange, String what) throws IOException {
        received.add(what + " " + form(read(exchange)));
        answer(exchange, 200, "{}");
    }

    private static String last(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A form body; the line end that the library ends some bodies with is dropped. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.replaceAll("\\s+$", "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        answer(exchange, code, "application/json", body);
    }

    static void answer(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
