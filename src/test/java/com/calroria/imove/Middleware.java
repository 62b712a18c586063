package com.calroria.imove;

import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.middleware.MiddlewareStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in middleware on the port of the app's setting, over a copy of
 * stubs/data that a test may change, and this device's serial.
 */
public final class Middleware {

    public static final String SERIAL = "test-box-0001";

    public final File data;
    private MiddlewareStandIn server;

    private Middleware() throws IOException {
        data = Files.createTempDirectory(new File("target").toPath(), "standin-data").toFile();
        try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(new File("stubs/data").toPath().relativize(from));
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, SERIAL);
        deliverOnMainThread();
    }

    /**
     * Retrofit hands its callbacks to the main thread only when it finds itself on Android's VM,
     * by the java.vm.name property; under Robolectric that property names the host's VM. OkHttp,
     * which asks the same, keeps its plain Java platform.
     */
    static void deliverOnMainThread() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** A stand-in over the shipped data, not yet serving. */
    public static Middleware prepare() throws IOException {
        return new Middleware();
    }

    public static Middleware start() throws IOException {
        return prepare().serve();
    }

    public Middleware serve() throws IOException {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.middleware_url)).getPort();
        server = new MiddlewareStandIn(port, data).start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    public MiddlewareStandIn server() {
        return server;
    }

    /** Makes this device a paying subscriber: only tests do this. */
    public Middleware subscribe() throws IOException {
        return write("subscribers.json", "[\"" + SERIAL + "\"]");
    }

    public Middleware write(String file, String content) throws IOException {
        Files.write(new File(data, file).toPath(), content.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
    }

    /** Whether the stand-in received a request whose path starts with this text. */
    public boolean asked(String pathStart) {
        return server.received().stream().anyMatch(r -> r.path.startsWith(pathStart));
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 30000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
