package com.garnemex.lib;

import com.yd425.layout.server.PlatformServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: mvn -q test-compile exec:java   (runs StartApp under Robolectric, as a device would run the game).
 * -Dstart.calls= names the calls the game makes after auth, e.g. -Dstart.calls=login,buy:6,exit
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // the platform's server stand-in on loopback; the setting points the SDK's URLs at it
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("sdk.server.base", server.baseUrl());
        System.out.println("platform server stand-in at " + server.baseUrl());
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "OK" : "FAILED");
        // Robolectric leaves a non-daemon looper thread: without exit, exec:java waits forever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
