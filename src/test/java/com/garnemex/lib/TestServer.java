package com.garnemex.lib;

import com.yd425.layout.server.PlatformServer;

import java.net.URI;

/** The tests' platform server stand-in, on the loopback port that the setting sdk.server.base names. */
public final class TestServer {
    /**
     * One server for every test in this JVM, started on first use.
     */
    private static PlatformServer server;

    public static synchronized PlatformServer get() {
        if (server == null) {
            try {
                // The port comes from sdk.server.base. If that setting is unset or malformed, the
                // failure is rethrown as IllegalStateException.
                server = PlatformServer.start(URI.create(System.getProperty("sdk.server.base")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A new stand-in in place of the old one, with nothing in it: for a test that leaves state later tests must not see. */
    public static synchronized PlatformServer restart() {
        if (server != null) {
            // Stopped first, so the same port is free for the new server.
            server.stop();
            server = null;
        }
        return get();
    }
}
