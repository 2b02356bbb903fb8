/*
 * Starts an HTTP server for tests whose single context at "/" answers every path with the text an
 * Answer returns, and builds URLs that point at it.
 */
package com.foxykeep.datadroid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A server on a free port of this machine that gives every request the answer's text. */
public final class LocalServer {

    public interface Answer {
        /** The text to send, or null for a 401 refusal. */
        String text(HttpExchange exchange) throws IOException;
    }

    private LocalServer() {
    }

    public static HttpServer serve(Answer answer) throws IOException {
        // Port 0 lets the system pick a free port on the loopback address; url reads it back.
        return serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), answer);
    }

    /**
     * Generic so that a subclass such as an HttpsServer, set up by the caller, gets the same
     * handler and comes back with its own type.
     */
    public static <T extends HttpServer> T serve(T server, final Answer answer) {
        server.createContext("/", exchange -> {
            String text = answer.text(exchange);
            byte[] body = (text == null ? "Unauthorized" : text).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII text is
            // sent whole.
            exchange.sendResponseHeaders(text == null ? 401 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String scheme) {
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/news.ijson";
    }
}
