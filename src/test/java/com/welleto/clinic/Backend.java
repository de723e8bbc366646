package com.welleto.clinic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.welleto.clinic.helper.retrofit.ApiClient;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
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

    /** Starts a fresh server from a copy of the seed with one piece of its text replaced. */
    public static void startWithSeed(String target, String replacement) throws IOException {
        Path seed = Files.writeString(Files.createTempFile("seed", ".json"),
                Files.readString(Paths.get("stubs/backend/seed.json")).replace(target, replacement));
        System.setProperty("backend.seed", seed.toString());
        try {
            start();
        } finally {
            System.clearProperty("backend.seed");
        }
    }

    public static void stop() {
        BackendServer.stop();
    }

    /** How many of the app's requests are in flight (OkHttp's dispatcher). */
    public static int requests() {
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }

    /**
     * No request in flight before and after idling the main looper: every answer has been shown
     * and the idling sent no new request.
     */
    public static boolean idle() {
        boolean done = requests() == 0;
        shadowOf(getMainLooper()).idle();
        return done && requests() == 0;
    }

    /** What the server logged (call logs, price requests, error reports), once no request is in flight. */
    public static List<String> logs() throws Exception {
        await(() -> requests() == 0);
        Field logs = BackendServer.class.getDeclaredField("logs");
        logs.setAccessible(true);
        List<String> out = new ArrayList<>();
        synchronized (BackendServer.class) {
            for (Object log : (List<?>) logs.get(null)) out.add(log.toString());
        }
        return out;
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
