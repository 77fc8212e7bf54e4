package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device-report server (https://apptrace.example/, which cannot be had): a small
 * HTTP server on this machine that records every request it receives and answers 200. Point the
 * app at it with the system property device.report.url (e.g. -Ddevice.report.url=
 * http://127.0.0.1:8099/). Run alone with: java -cp target/classes server.DeviceReportServer [port]
 */
public class DeviceReportServer {

    public static class Received {
        public String method;
        public String path;
        public String appEdition;
        public String os;
        public String contentType;
        public String body;
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    final HttpServer server;

    DeviceReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DeviceReportServer start(int port) throws IOException {
        return new DeviceReportServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Received request = new Received();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.appEdition = exchange.getRequestHeaders().getFirst("X-App-Edition");
        request.os = exchange.getRequestHeaders().getFirst("X-OS");
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        request.body = body.toString(StandardCharsets.UTF_8.name());
        received.add(request);
        System.out.println("device report: " + request.method + " " + request.path + " X-App-Edition="
                + request.appEdition + " X-OS=" + request.os + "\n" + request.body);
        byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        DeviceReportServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("device report server at " + server.url());
    }
}
