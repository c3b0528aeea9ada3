// Stand-in for the app-list service, which can't be had here: serves one JSON file at the URL
// of the app_list_url string resource. Run: java stubs/AppListServer.java <json file>
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppListServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/apps", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(args[0]));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
