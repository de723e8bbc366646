package com.welleto.clinic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Runs the backend replacement (stubs/backend) in-process for a test, on the port the app's
 * app_server names: as a rule, a fresh server from the seed around each test.
 */
public class Backend extends ExternalResource {

    @Override
    protected void before() {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public static void start() {
        try {
            BackendServer.start(8089);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        BackendServer.stop();
    }

    /**
     * Idles the main looper, where Retrofit answers, until the condition holds; fails after 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no answer within 10 s");
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
