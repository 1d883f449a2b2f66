package com.galdatia.copy.paste.photo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Serves the promo feed stand-in, the files of stubs/feed, over HTTP on 127.0.0.1. */
final class FeedServer {

    static HttpServer start(int port) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File("stubs/feed", exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                // The declared length is the exact number of bytes in the file.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing ends the exchange; it runs on both branches so the client never waits for
            // more data.
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until done holds: downloads finish on other threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Deadline of 10000 ms; past it the loop throws instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives background downloads time to finish, and idle() then runs the results
            // they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
