/*
 * Starts FirstActivity against a middleware whose updates.json offers version 3.87, newer than the
 * app's 3.86, and checks the three answers to the update prompt. choose hands FirstActivity the
 * prompt's answer as an UPDATE_RESULT extra. Continuing goes on to login and the subscribe screen,
 * updating downloads the APK and sends an install intent, and exiting finishes without logging in.
 */
package com.calroria.imove;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calroria.imove.view.activity.FirstActivity;
import com.calroria.imove.view.activity.SubscribeActivity;
import com.calroria.imove.view.activity.UpdateAvailableActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private Middleware middleware;

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    private FirstActivity startWithUpdate(boolean force) throws Exception {
        // force is concatenated into the JSON as a bare true or false, and whatsNew carries a bold
        // tag to check how it is shown.
        middleware = Middleware.start().write("updates.json", "{\"calroria_imove\":{\"version\":\"3.87\",\"apk\":\"imove.apk\","
                + "\"whatsNew\":\"Faster <b>zapping</b>\",\"forceUpdate\":" + force + "}}");
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }


    private static void choose(FirstActivity first, Intent prompt, String choice) {
        // Uses the prompt's own intent as the request, paired with the answer FirstActivity reads
        // under UPDATE_RESULT.
        shadowOf(first).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra("UPDATE_RESULT", choice));
    }

    @Test
    public void newerVersionShowsItsNewsAndContinueLogsIn() throws Exception {
        FirstActivity first = startWithUpdate(false);
        Intent prompt = next(first);
        assertEquals(UpdateAvailableActivity.class.getName(), prompt.getComponent().getClassName());
        UpdateAvailableActivity screen = Robolectric.buildActivity(UpdateAvailableActivity.class, prompt).setup().get();
        // The shown text drops the bold tag and adds the "Whats new: " prefix with a line break.
        assertEquals("Whats new: \nFaster zapping", ((TextView) screen.findViewById(R.id.whatsNewTextView)).getText().toString());
        assertEquals("Later", ((TextView) screen.findViewById(R.id.updateLaterOrExitButton)).getText().toString());

        choose(first, prompt, "CONTINUE");
        // The middleware was started without subscribe(), so login after continuing still ends on
        // the subscribe screen.
        assertEquals(SubscribeActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(middleware.asked("/middleware/api/android/login"));
    }

    @Test
    public void updateDownloadsTheApkAndSendsTheInstallIntent() throws Exception {
        FirstActivity first = startWithUpdate(false);
        Intent prompt = next(first);
        choose(first, prompt, "UPDATE");

        Intent install = next(first);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI comes from the app's file provider authority.
        assertEquals("com.calroria.imove.provider", install.getData().getAuthority());
        File apk = new File(first.getExternalFilesDir(null), "CalroriaUpdate.apk");
        // The download, saved as CalroriaUpdate.apk in the app's external files folder, must match
        // the served imove.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(middleware.data, "media/imove.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertTrue(first.isFinishing());
    }

    @Test
    public void forcedUpdateOffersExitInsteadOfLater() throws Exception {
        FirstActivity first = startWithUpdate(true);
        Intent prompt = next(first);
        assertTrue(prompt.getBooleanExtra("IS_FORCE_UPDATE", false));
        UpdateAvailableActivity screen = Robolectric.buildActivity(UpdateAvailableActivity.class, prompt).setup().get();
        TextView laterOrExit = screen.findViewById(R.id.updateLaterOrExitButton);
        assertEquals("Exit", laterOrExit.getText().toString());
        laterOrExit.performClick();
        // The screen's own Exit click returns EXIT; choose then feeds that same answer to
        // FirstActivity.
        assertEquals("EXIT", shadowOf(screen).getResultIntent().getStringExtra("UPDATE_RESULT"));

        choose(first, prompt, "EXIT");
        assertTrue(first.isFinishing());
        // Exiting after a forced update never reaches the login request.
        assertFalse(middleware.asked("/middleware/api/android/login"));
    }
}
