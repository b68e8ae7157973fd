package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the project's resource and file servers (https://resources.example,
 * https://files.example, https://apps.example): one HTTPS server that serves the files under
 * servers/data/<host name>/ (stubs/servers/data) by path, and answers 404 for anything else.
 * It listens on port 443 of the address this machine gives resources.example (the build's hosts
 * file, the JVM's jdk.net.hosts.file) with the certificate in stub.p12, which the test and start
 * configuration trust.
 */
public final class LocalFileServer {
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private final HttpsServer server;

    private LocalFileServer(HttpsServer server) {
        this.server = server;
    }

    public static LocalFileServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream input = LocalFileServer.class.getResourceAsStream("stub.p12")) {
            keys.load(input, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("resources.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", LocalFileServer::serve);
        server.start();
        return new LocalFileServer(server);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = exchange.getRequestURI().getPath();
        InputStream file = path.contains("..") ? null : LocalFileServer.class.getResourceAsStream("data/" + host + path);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = file.readAllBytes();
            file.close();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
