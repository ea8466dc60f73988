package com.brilanor;

import com.brilanor.server.Server;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** The server stand-in for the tests: one a test run, on the address surefire hands over in brilanor.server. */
public final class TestServer {

    private static Server server;

    public static synchronized Server get() throws IOException {
        if (server == null) {
            String url = System.getProperty(Server.PROPERTY, "http://127.0.0.1:0/");
            server = Server.start(Integer.parseInt(url.replaceAll("^.*:(\\d+)/?$", "$1")));
        }
        return server;
    }

    /** Runs the main looper until done holds (the app's requests answer on other threads), for five seconds at most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }
}
