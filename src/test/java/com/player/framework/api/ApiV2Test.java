/*
 * Exercises the v2 client the way an application subclass would use it. Robolectric runs with
 * V2App, which supplies the base URL and the api client string. The framework's login and API
 * activities are subclassed so that their callbacks record what arrives. The login tests build
 * Login with create() only, then wait on those fields and on the request paths the Middleware saw.
 * The screen test builds Screen and makes calls through the application's ApiFactoryV2, reading
 * each answer with result(). result() expects the data callback first and then onComplete. Each
 * test starts its own Middleware, either plain, subscribed, or with a file written first.
 */
package com.player.framework.api;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calroria.imove.Middleware;
import com.calroria.imove.R;
import com.player.framework.CalroriaException;
import com.player.framework.CalroriaPlayerAppV2;
import com.player.framework.api.v2.ApiFactoryV2;
import com.player.framework.api.v2.model.BaseEpg;
import com.player.framework.api.v2.model.Episode;
import com.player.framework.api.v2.model.FullEpg;
import com.player.framework.api.v2.model.LogInResult;
import com.player.framework.api.v2.model.Season;
import com.player.framework.api.v2.model.VodData;
import com.player.framework.api.v2.model.WatchData;
import com.player.framework.ui.activity.v2.ApiActivityV2;
import com.player.framework.ui.activity.v2.LoginActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's v2 client, as an app built on CalroriaPlayerAppV2 uses it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiV2Test.V2App.class)
public class ApiV2Test {

    /** The application an app on the v2 framework would have. */
    public static class V2App extends CalroriaPlayerAppV2 {
        @Override
        public String getBaseUrl() {
            // Uses the same URL resource as the v1 test, so both clients send their requests to
            // one server.
            return getString(R.string.middleware_url);
        }

        @Override
        public String getApiClient() {
            return "imove";
        }
    }

    /**
     * Each field is set by exactly one callback, so a test can wait on the field that matches the
     * outcome it expects.
     */
    public static class Login extends LoginActivityV2 {
        boolean subscribeRequired;
        boolean updateOffered;
        LogInResult login;
        View subscribe;
        View update;
        String error;

        @Override
        public View getUpdateButton() {
            // Creates the view on the first call and returns it on every later call. That way the
            // framework and the test's performClick act on the same view.
            return update == null ? update = new View(this) : update;
        }

        @Override
        public void onUpdateAvailable(boolean forceUpdate) {
            updateOffered = true;
        }

        @Override
        public View getSubscribeButton() {
            return subscribe == null ? subscribe = new View(this) : subscribe;
        }

        @Override
        public String getSubscribeCode() {
            // This code is sent with the activate request, where it appears as code=1234.
            return "1234";
        }

        @Override
        public void onError(int progress, CalroriaException e) {
            // Stores the progress stage and the error code as one string, for example
            // PROGRESS_SUBSCRIBE followed by " 400".
            error = progress + " " + e.getCode();
        }

        @Override
        public void onSubscribeRequired() {
            subscribeRequired = true;
        }

        @Override
        public void onLogIn(LogInResult result) {
            login = result;
        }
    }

    public static class Screen extends ApiActivityV2 {
        /**
         * Callbacks add their values here in the order they arrive. An error goes into a separate
         * field instead.
         */
        final List<Object> results = new ArrayList<>();
        CalroriaException error;

        @Override
        public void onGetEpgDataRange(HashMap<String, Date> range) {
            results.add(range);
        }

        @Override
        public void onGetEpgDataFrom(List<FullEpg> epg) {
            results.add(epg);
        }

        @Override
        public void onGetMinimalEpgData(List<BaseEpg> epg) {
            results.add(epg);
        }

        @Override
        public void onGetVodData(VodData data) {
            results.add(data);
        }

        @Override
        public void onGetSeriesSeasons(List<Season> seasons) {
            results.add(seasons);
        }

        @Override
        public void onGetSeasonEpisodes(List<Episode> episodes) {
            results.add(episodes);
        }

        @Override
        public void onGetParentPassword(String password) {
            results.add(password);
        }

        @Override
        public void onUpdateParentPassword(String answer) {
            results.add(answer);
        }

        @Override
        public void onGetWatchingStatus(List<WatchData> status) {
            results.add(status);
        }

        @Override
        public void onComplete() {
            // super.onComplete runs first, so the framework's own completion handling comes before
            // the marker is added.
            super.onComplete();
            results.add("complete");
        }

        @Override
        public void onError(CalroriaException e) {
            error = e;
        }

        /** Waits for the call's result, the one before its onComplete. */
        @SuppressWarnings("unchecked")
        <T> T result() {
            // Two entries mean a value and its "complete" marker. An error adds nothing to
            // results, so after a failed call this wait is never met.
            waitFor(() -> results.size() >= 2);
            Object result = results.get(0);
            // Clearing the list means the next call's value lands at index 0 again. Without it,
            // leftover entries would shift every later result.
            results.clear();
            // T is inferred from the caller's variable. A mismatch fails with a ClassCastException
            // at the caller's assignment, not here.
            return (T) result;
        }
    }

    private Middleware middleware;

    @After
    public void stopMiddleware() {
        // Each test starts the middleware itself, so the field stays null if a test fails before
        // that point.
        if (middleware != null) middleware.stop();
    }

    @Test
    public void unknownDeviceGetsTheSubscribeCallbackAfterTheUpdateCheck() throws Exception {
        middleware = Middleware.start();
        // Only create runs. The requests checked below are made during creation, before the
        // activity resumes.
        Login login = Robolectric.buildActivity(Login.class).create(new Bundle()).get();

        waitFor(() -> login.subscribeRequired);
        assertTrue(middleware.asked("/middleware/api/apk-update-results/update?clientName=imove&clientVer=0&serial=" + Middleware.SERIAL));
        assertTrue(middleware.asked("/middleware/api/android/login?apiClient=imove"));
        // No extractor is built, because login never succeeded.
        assertNull(CalroriaPlayerAppV2.get().getApiExtractor());

        // the code typed on the subscribe button is refused, which the screen hears
        login.subscribe.performClick();
        waitFor(() -> login.error != null);
        // The refusal arrives through onError with the subscribe stage and HTTP code 400.
        assertEquals(LoginActivityV2.PROGRESS_SUBSCRIBE + " 400", login.error);
        assertTrue(middleware.asked("/middleware/api/android/activate?apiClient=imove&code=1234"));
    }

    @Test
    public void subscribedDeviceLogsInAndLoadsTheMediaIntoTheExtractor() throws Exception {
        // subscribe() registers the device before the screen starts, so login succeeds.
        middleware = Middleware.start().subscribe();
        Login login = Robolectric.buildActivity(Login.class).create(new Bundle()).get();

        // The extractor is set only after the media answer has been loaded, so waiting for it
        // covers login and media together.
        waitFor(() -> CalroriaPlayerAppV2.get().getApiExtractor() != null);
        assertEquals(Middleware.SERIAL, login.login.getU());
        assertEquals("Night Club TV", CalroriaPlayerAppV2.get().getApiExtractor().getAllLiveStreams().get(0).getName());
        assertEquals("All", CalroriaPlayerAppV2.get().getMediaResult().getLiveBouquets().get(0).getSubBouquets().get(0).getName());
        assertTrue(middleware.asked("/middleware/api/android/get-media?apiClient=imove&language=en&serial=" + Middleware.SERIAL));

        // A bouquet keeps its name through serialization, as in an intent's extras
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // writeObject throws NotSerializableException if the bouquet, or any field it holds, is
        // not Serializable.
        new java.io.ObjectOutputStream(bytes).writeObject(CalroriaPlayerAppV2.get().getMediaResult().getLiveBouquets().get(0));
        Object copy = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("News", ((com.player.framework.api.v2.model.LiveBouquet) copy).getName());
    }

    @Test
    public void anUpdateIsInstalledOnlyFromItsOwnDownload() throws Exception {
        // The update file offers a version for this client, together with its apk name.
        middleware = Middleware.start().write("updates.json", "{\"imove\": {\"version\": \"1.0\", \"apk\": \"imove.apk\"}}");
        Login login = Robolectric.buildActivity(Login.class).create(new Bundle()).get();
        waitFor(() -> login.updateOffered);
        // The click starts the download that this screen will wait on.
        login.update.performClick();
        // Another download on the device ends
        login.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        // Idling gives the broadcast receiver time to run.
        Middleware.idleFor(100);
        // The completed download has id 99, which is not the one this screen started, so no
        // install screen opens.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void screenCallsReturnTheMiddlewaresData() throws Exception {
        middleware = Middleware.start().subscribe();
        Screen screen = Robolectric.buildActivity(Screen.class).create(new Bundle()).get();
        ApiFactoryV2 api = CalroriaPlayerAppV2.get().getApiFactory();

        api.getEpgDateRange("news1", screen);
        HashMap<String, Date> range = screen.result();
        // Six days are 6 × 24 × 3600 × 1000 = 518,400,000 ms, and the comparison allows one hour
        // either way.
        assertEquals(6 * 24 * 3600 * 1000L, range.get("end").getTime() - range.get("start").getTime(), 3600 * 1000L);

        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        // Without the UTC zone, local time would be formatted and still carry a literal Z.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        api.getEpgDateFrom("news1", utc.format(range.get("start")), screen);
        List<FullEpg> day = screen.result();
        assertEquals("Night News", day.get(0).getTitle());
        assertEquals("Night News: today's programme.", day.get(0).getDescription());

        // The test asks for exactly two entries, and the first of them has to be the one now
        // playing.
        api.getMinimalEpgData("news1", 0, 2, screen);
        List<BaseEpg> now = screen.result();
        assertEquals(2, now.size());
        assertTrue(now.get(0).isNowPlaying());

        // VOD info uses id 603 here as well, matching the request the film test checks.
        api.getVodData("603", screen);
        assertEquals("J. Marsh", screen.<VodData>result().getDirector());

        api.getSeriesSeasons("401", screen);
        List<Season> seasons = screen.result();
        assertEquals("Season 1", seasons.get(0).getName());
        // The episodes request uses the id of the first season returned above.
        api.getSeasonEpisodes(seasons.get(0).getId(), screen);
        assertEquals(3, screen.<List<Episode>>result().size());

        api.updateParentPassword("4321", screen);
        // The update comes before the read, so the read returns the new value 4321.
        assertEquals("OK", screen.result());
        api.getParentPassword(screen);
        assertEquals("4321", screen.result());

        api.saveVodWatchingStatus("301", 120L, 45L, screen);
        // This call only completes and returns no value, so the test waits for the marker instead
        // of using result(), then clears it.
        waitFor(() -> screen.results.contains("complete"));
        screen.results.clear();
        api.getVodWatchingStatus(new String[]{"301", "302"}, screen);
        List<WatchData> watched = screen.result();
        // Only 301 has a saved status, so asking for 301 and 302 returns one entry holding the 45
        // seconds saved above.
        assertEquals(1, watched.size());
        assertEquals(Long.valueOf(45), watched.get(0).getWatchedSeconds());
        // None of the calls above reported an error.
        assertNull(screen.error);
    }
}
