package com.calroria.imove;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.calroria.imove.view.activity.FirstActivity;
import com.calroria.imove.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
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
        // Each test starts as a new process would, with the app's static state at its start values.
        App._START_CATEGORY = "LIVE";
        App.mIsParentLocked = true;
        // Android creates the providers of the manifest when the app starts; Robolectric does not.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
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

    /**
     * Goes through the app's own start (FirstActivity: update check, login, media) as a
     * subscribed device and opens the MainActivity it asks for.
     */
    public MainActivity startMainScreen() throws IOException {
        return startMainScreen(new Intent());
    }

    public MainActivity startMainScreen(Intent launch) throws IOException {
        subscribe();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next(first)).setup().get();
        setTopActivity(activity.getComponentName());
        return activity;
    }

    /** What the system reports as the activity on top of the app's task. */
    public static void setTopActivity(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Whether the stand-in received a request whose path starts with this text. */
    public boolean asked(String pathStart) {
        return server.received().stream().anyMatch(r -> r.path.startsWith(pathStart));
    }

    /** The next activity that this one starts, waiting for it as the looper runs. */
    public static Intent next(android.app.Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Lets the main looper run what is due now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what falls due in this time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock following the real one, until the condition holds, for at
     * most thirty seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 30000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idleFor(20);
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
