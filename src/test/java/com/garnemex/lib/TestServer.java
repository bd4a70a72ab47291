package com.garnemex.lib;

import com.yd425.layout.server.PlatformServer;

import java.net.URI;

/** The tests' platform server stand-in, on the loopback port that the setting sdk.server.base names. */
public final class TestServer {
    private static PlatformServer server;

    public static synchronized PlatformServer get() {
        if (server == null) {
            try {
                server = PlatformServer.start(URI.create(System.getProperty("sdk.server.base")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
