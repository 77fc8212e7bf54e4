package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the filter and tutorial resource server (http://studio.example/camera_app/, which
 * cannot be had): a small HTTP server on this machine that serves the files of one folder, the
 * request path read as a path under that folder (e.g. /filter/cat/lut/a.png), and answers 404 for
 * anything else. Point the app at it with the system property resource.server (e.g.
 * -Dresource.server=http://127.0.0.1:8098/). Run alone with:
 * java -cp target/classes server.ResourceServer [port] [folder, default stubs/server-res]
 */
public class ResourceServer {

    final Path root;
    final HttpServer server;

    ResourceServer(int port, Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ResourceServer start(int port, Path root) throws IOException {
        return new ResourceServer(port, root);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    public static void main(String[] args) throws IOException {
        ResourceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8098,
                Paths.get(args.length > 1 ? args[1] : "stubs/server-res"));
        System.out.println("resource server at " + server.url() + " serving " + server.root);
    }
}
