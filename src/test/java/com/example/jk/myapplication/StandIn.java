package com.example.jk.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import standin.RouterStandIn;

/**
 * Starts the router stand-in on loopback and points the app at it; as a test rule, a fresh one for
 * each test, reporting the app's own version (v1.0, so no update dialog) unless a test sets another.
 */
public final class StandIn extends ExternalResource {
    public RouterStandIn server;

    @Override
    protected void before() throws Throwable {
        server = start();
        server.setVersion("v1.0");
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static RouterStandIn start() throws Exception {
        RouterStandIn server = RouterStandIn.start(0);
        System.setProperty("stubs.server", server.address());
        return server;
    }

    /** Idles the main looper until the condition holds (server answers arrive as posted callbacks). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            Thread.sleep(10);
        }
    }
}
