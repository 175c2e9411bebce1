// Stands in for the more-apps server, which can't be had here: it serves the language files
// (lang-en.json, lang-pt.json) and the images they name from a folder on 127.0.0.1, so BASE_URL
// can point at it through the system property moreapps.base.url.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers GET /NAME.json and GET /images/NAME.png with that file of the folder, and 404 to anything
 * else.
 */
public class MoreAppsServer {

    /**
     * Binds 127.0.0.1:port (0 picks a free port) and returns the started server.
     */
    public static HttpServer start(int port, final Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                Path file = null;
                // Only a plain file name is served, never a path into another folder.
                if ("GET".equals(exchange.getRequestMethod()) && path.matches("/(images/)?[A-Za-z0-9._-]+\\.(json|png)")) {
                    file = dir.resolve(path.substring(1));
                }
                if (file != null && Files.isRegularFile(file)) {
                    exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "Not found".getBytes("UTF-8"));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/more-apps");
        HttpServer server = start(port, dir);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
