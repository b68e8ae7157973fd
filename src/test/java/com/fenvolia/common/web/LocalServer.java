package com.fenvolia.common.web;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A web server on this machine for the tests: each path answers with its body, and /echo answers
 * a POST with the body it got. It counts the requests each path gets.
 */
public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Keyed by request path. merge with Integer::sum starts a path at 1 and adds 1 per request, so
     * two GETs of /a give {"/a"=2}.
     */
    public final Map<String, Integer> hits = new HashMap<>();

    public LocalServer(Map<String, byte[]> bodies) throws IOException {
        // Port 0 asks for any free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            byte[] body = bodies.get(path);
            // /echo replaces any body mapped for it with the first Content-Type header, a space
            // and the request body decoded as UTF-8; a request with no Content-Type gives a reply
            // starting with "null ".
            if ("/echo".equals(path)) {
                body = (exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(read(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
            }
            // A length of -1 tells the server there is no response body, which goes with the 404;
            // a 200 declares the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // The response stream is closed even for a 404, because closing it is what ends the
            // exchange.
            try (OutputStream output = exchange.getResponseBody()) {
                if (body != null) {
                    output.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        // The port is read from the bound address, so it is the one the system chose; path should
        // begin with "/".
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Drains the stream to its end in 4096-byte chunks.
     */
    private static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
