/*
 * Walks the app's start-up chain under Robolectric and records where it ends. The loop builds each
 * activity that the previous one started. It stops once nothing new starts within five seconds, or
 * when the started intent has no component. The final activity's view tree is then printed with
 * ids and texts and drawn into a PNG. Middleware.start() runs before the launch and stop() after
 * the picture is saved.
 */
package com.calroria.imove;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a TV box would, on the stand-in middleware: launches the LAUNCHER activity,
 * follows the screens it opens until none opens, prints the last screen and saves it as
 * target/start-screen.png. Not a test of its own (its name does not end in Test); the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Middleware middleware = Middleware.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // the next started intent is looked for.
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        while (true) {
            // A fresh effectively final copy on each pass lets the lambda capture this screen; the
            // one-element array carries the found intent out of it.
            Activity current = screen;
            Intent[] next = new Intent[1];
            try {
                // The lambda stores the next started intent while polling. A timeout comes back as
                // an AssertionError, which is taken here to mean the chain has settled.
                Middleware.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 5000);
            } catch (AssertionError settled) {
                break;
            }
            // An intent without a component cannot be turned into an activity class, so it also
            // ends the chain.
            if (next[0].getComponent() == null) break;
            screen = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView) {
            System.out.println("Toast: " + ((TextView) ShadowToast.getLatestToast().getView()).getText());
        }
        View root = screen.getWindow().getDecorView();
        print(root, "");
        // The bitmap matches the decor view's laid-out size; in native graphics mode, draw fills
        // it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        middleware.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view without an id prints none; others show their resource entry name after #.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
