// Stand-in for the cross-promotion config and content server: serves the files beside it on 127.0.0.1, "$BASE" in .json files becoming its own address.
package crosspromo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CrossPromoServer implements AutoCloseable {

    private final HttpServer server;
    public final String base;

    public CrossPromoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            if (name.matches("[a-z0-9_]+\\.[a-z0-9]+")) {
                try (InputStream in = CrossPromoServer.class.getResourceAsStream(name)) {
                    body = in == null ? null : in.readAllBytes();
                }
            }
            if (body != null && name.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("$BASE", base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String name) {
        return base + "/" + name;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
