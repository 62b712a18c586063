/*
 * Starts FirstActivity against a middleware in three set-ups and checks where startup leads. With
 * Middleware.start() the device is unknown and ends on SubscribeActivity carrying the server's 401
 * message after an update check; with start().subscribe() it logs in, loads media and opens
 * MainActivity; with prepare() nothing answers until serve() is called, so the retry path shows.
 * Each test creates its own middleware.
 */
package com.calroria.imove;

import android.content.Intent;
import android.widget.TextView;

import com.calroria.imove.view.activity.FirstActivity;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.SubscribeActivity;
import com.player.framework.helper.DataHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private Middleware middleware;

    @After
    public void stopMiddleware() {
        // A test that fails before assigning middleware leaves it null, so the stop is skipped.
        if (middleware != null) middleware.stop();
    }


    @Test
    public void unknownDeviceReachesTheSubscribeScreenWithTheServersMessage() throws Exception {
        middleware = Middleware.start();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Intent subscribe = next(first);
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getStringExtra("MESSAGE").startsWith("Device not activated (401)"));
        // The update check names the client and its version 3.86 in the query string.
        assertTrue(middleware.asked("/middleware/api/apk-update-results/update?clientName=calroria_imove&clientVer=3.86"));
    }

    @Test
    public void subscribedDeviceLogsInAndGetsTheMediaThenOpensTheMainScreen() throws Exception {
        middleware = Middleware.start().subscribe();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Intent main = next(first);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("News", App.get().getMediaResult().getLiveBouquets().get(0).getName());
        assertEquals(Middleware.SERIAL, App.get().mLogInResult.getU());
        // A subscribed start also leaves the parent password 8989 stored on the device.
        assertEquals("8989", DataHelper.getParentPassword(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withTheMiddlewareDownReconnectRetries() throws Exception {
        middleware = Middleware.prepare();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView progress = first.findViewById(R.id.txtProgress);
        // contentEquals compares with the CharSequence directly, without calling toString on it.
        waitFor(() -> "Please Retry".contentEquals(progress.getText()));
        assertTrue(first.findViewById(R.id.reconnectButton).isShown());

        // Once serve() brings the middleware up, the reconnect click reaches the unknown-device
        // path and SubscribeActivity.
        middleware.serve();
        first.findViewById(R.id.reconnectButton).performClick();
        assertEquals(SubscribeActivity.class.getName(), next(first).getComponent().getClassName());
    }
}
