// Stand-in for the app's update server, which can't be had: serves the files below a folder over
// HTTP on 127.0.0.1, for plain requests and for requests in proxy form (GET http://host/path).
// Run: java stubs/updateserver/UpdateServer.java [port] [folder], by default 8080 and this folder.
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
    public static HttpServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type",
                        file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/updateserver");
        HttpServer server = start(port, folder);
        System.out.println("Serving " + folder + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
