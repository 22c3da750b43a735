/*
 * Stand-in for the licence server behind http://inventory-api.example/: it knows no codes, so it
 * answers every request 404, which Login shows as "Шинээр хүсэлт илгээ".
 * Run: java stubs/licenceserver/LicenceServer.java PORT, and start the app's JVM with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so that OkHttp sends Login's request here.
 */
package licenceserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class LicenceServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Licence stand-in on 127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
    }
}
