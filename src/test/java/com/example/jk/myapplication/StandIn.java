package com.example.jk.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;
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

    /** Keeps the first n entries of one of the stand-in's seed lists (categories, banners). */
    public void keep(String list, int n) throws Exception {
        synchronized (server) {
            List<?> l = (List<?>) field(field(server, "seed"), list);
            l.subList(n, l.size()).clear();
        }
    }

    static Object field(Object of, String name) throws Exception {
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** Idles the main looper for the given time, so the answers that come meanwhile are handled. */
    public static void settle(long millis) throws Exception {
        final long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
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
