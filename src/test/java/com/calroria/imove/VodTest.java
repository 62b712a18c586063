/*
 * Drives the app's film, series and kids tabs under Robolectric against a Middleware server that
 * is started before each test and stopped after it. A test clicks a tab through tab(), which waits
 * until the first fragment has the expected type and the stream grid has an adapter. A grid click
 * becomes an Intent through next(), and the test passes that Intent to Robolectric.buildActivity
 * to open the details or player screen itself. Progress, favourites and history are checked in two
 * ways: through request paths that middleware.asked reports, and through DataHelper's saved
 * preferences. The expected titles, ids and paths come from the data the Middleware serves, so a
 * change to that data means a change to these lists.
 */
package com.calroria.imove;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.TvPlayerEpisodesActivity;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.calroria.imove.view.fragment.KidsFragment;
import com.calroria.imove.view.fragment.SeasonEpisodesFragment;
import com.calroria.imove.view.fragment.SeriesFragment;
import com.calroria.imove.view.fragment.VodFragment;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.calroria.imove.LiveTvTest.channels;
import static com.calroria.imove.LiveTvTest.rows;
import static com.calroria.imove.Middleware.idleFor;
import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a landscape television screen, 960 by 540 dp at xhdpi, and the onScreen
 * checks measure views against that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VodTest {

    /**
     * A new one is started for each test, and tests ask it which request paths it received.
     */
    private Middleware middleware;
    /**
     * The screen the middleware opened. tab() and chooseBouquet() read its views, and next(main)
     * takes the intents it started.
     */
    private MainActivity main;

    /**
     * Runs before each test, so every test gets a fresh server and a fresh main screen, and the
     * screen opens only after the server has started.
     */
    @Before
    public void startMiddleware() throws Exception {
        middleware = Middleware.start();
        main = middleware.startMainScreen();
    }

    /**
     * Runs after each test, failed tests included, so every server that was started is also
     * stopped.
     */
    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    /**
     * Clicks the tab button, then waits for two things: the fragment listed at index 0 is of the
     * given type, and the grid has an adapter. For example, tab(R.id.btnKids, KidsFragment.class)
     * returns the KidsFragment once it is listed first.
     */
    private <T extends Fragment> T tab(int button, Class<T> type) {
        main.findViewById(button).performClick();
        // If a fragment of another type is still listed first, the condition stays false, so the
        // wait lasts until the tab's own fragment replaces it.
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().getFragments().get(0))
                && ((GridView) main.findViewById(R.id.streamGrid)).getAdapter() != null);
        // The fragment list is read again here because the lambda keeps no reference to the
        // fragment.
        return type.cast(main.getSupportFragmentManager().getFragments().get(0));
    }


    /**
     * Selects the position before clicking it, so the highlight and the tap fall on the same item.
     * The view argument is null and the id equals the position. The return value is the Intent
     * that the click started.
     */
    private static Intent clickGridItem(Activity activity, GridView grid, int position) {
        grid.setSelection(position);
        grid.performItemClick(null, position, position);
        return next(activity);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out. The
     * wait therefore covers both the adapter being set and the row being bound.
     */
    private static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Finds the row by its text and builds that row's view through the adapter. A name that is not
     * listed gives indexOf -1, and that -1 is passed on as is.
     */
    private void chooseBouquet(String name) {
        ListView bouquets = main.findViewById(R.id.bouquetList);
        int position = rows(bouquets).indexOf(name);
        bouquets.performItemClick(bouquets.getAdapter().getView(position, null, bouquets), position, position);
        // Idling lets the work started by the click run before the caller reads the grid.
        middleware.idle();
    }

    @Test
    public void vodTabListsTheBouquetsButKidsAndEachBouquetFillsTheGridWithItsFilms() {
        tab(R.id.btnVod, VodFragment.class);
        GridView grid = main.findViewById(R.id.streamGrid);
        // The kids bouquet is missing from this list because the kids tab shows it.
        assertEquals(List.of("Movies", "Classics"), rows(main.findViewById(R.id.bouquetList)));
        assertEquals(List.of("The Long Road", "Blue Harbour", "Silent Hills"), channels(grid));
        // The favourite key marks the highlighted film
        grid.setSelection(1);
        // Position 1 is Blue Harbour, which is stored under id 302. The first film, with id 301,
        // has to stay unmarked.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_YELLOW));
        assertTrue(DataHelper.isFavorite(main, "302", "VOD_STREAM_PREFS"));
        assertFalse(DataHelper.isFavorite(main, "301", "VOD_STREAM_PREFS"));
        // A tap opens the tapped film, whichever is highlighted
        grid.performItemClick(null, 0, 0);
        // The selection is still on position 1, yet clicking position 0 gives an Intent whose
        // STREAM extra has id 301.
        assertEquals("301", ((VodStream) next(main).getSerializableExtra("STREAM")).getId());

        chooseBouquet("Classics");
        assertEquals(List.of("Old Town", "Night Train"), channels(grid));
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Old Town", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        // Ratings are floats, so the comparison allows a tolerance of 0.01.
        assertEquals(8.8f, ((SimpleRatingBar) first.findViewById(R.id.rating)).getRating(), 0.01f);
    }

    /**
     * Clicks the film tab each time it is called, so a second call in the same test opens the grid
     * again on the same main screen. setup() takes the details screen through create, start and
     * resume.
     */
    private VodContainerActivity openFilm(int position) {
        tab(R.id.btnVod, VodFragment.class);
        Intent details = clickGridItem(main, main.findViewById(R.id.streamGrid), position);
        return Robolectric.buildActivity(VodContainerActivity.class, details).setup().get();
    }

    @Test
    public void filmDetailsShowTheVodInfoInTheAppsLanguageAndRelatedFilms() {
        // Marking 301 as a favourite before the screen opens is what should make the heart icon
        // show as selected.
        DataHelper.toggleFavorite(main, "301", "VOD_STREAM_PREFS");
        VodContainerActivity details = openFilm(0);
        TextView description = details.findViewById(R.id.txtDescription);
        // The description is filled in later. It is complete only once the text containing
        // "Director" has arrived from the VOD info answer.
        waitFor(() -> description.getText().toString().contains("Director"));
        assertEquals("The Long Road", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        // The sections are joined by blank lines, and trim removes whitespace around the whole
        // text.
        assertEquals("Cast: Ana Ruiz, Tom Bell\n\nGenres: Drama, Road\n\nPlot: A driver crosses the country to reach home.\n\nDirector: J. Marsh",
                description.getText().toString().trim());
        // getCreatedFromResId compares the resource the drawable was created from, not the pixels
        // it draws.
        assertEquals(R.drawable.ic_fav_selected, shadowOf(((android.widget.ImageView) details.findViewById(R.id.imgFav)).getDrawable()).getCreatedFromResId());
        // The info request uses id 603, not the stream id 301 of the film that was opened.
        assertTrue(middleware.asked("/middleware/api/vod-info/603"));
        RecyclerView related = details.findViewById(R.id.recyclerRelated);
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 3);
        // The rating of the first related item has to have a height and fit inside the window.
        assertTrue(onScreen(item(related, 0).itemView.findViewById(R.id.rating)));

        // Turned, or brought back, the screen keeps its one film
        ActivityController<VodContainerActivity> again = Robolectric.buildActivity(VodContainerActivity.class, details.getIntent()).setup();
        // recreate destroys and rebuilds the activity as a rotation would. A count of 1 means the
        // rebuild does not push a second entry for the film.
        again.recreate();
        assertEquals(1, again.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Whether the view has a height and ends within the screen. */
    private static boolean onScreen(View view) {
        // For example, at[1] = 1000 with height 120 in a root 1080 tall ends at 1120, so the view
        // is not on screen. Any view of height 0 is not on screen either.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    @Test
    public void watchPlaysTheFilmAndItsPositionReachesTheMiddlewareSoTheNextPlayResumes() {
        VodContainerActivity details = openFilm(0);
        details.findViewById(R.id.btnWatch).performClick();
        // The Intent that the Watch click started, which the player is built from.
        Intent play = next(details);
        TvPlayerVodActivity player = Robolectric.buildActivity(TvPlayerVodActivity.class, play).setup().get();
        // The film id 301 is the query on the media request.
        waitFor(() -> middleware.asked("/media/movie.mp4?film=301"));
        assertEquals("The Long Road", ((TextView) player.getMediaView().findViewById(R.id.vodName)).getText().toString());
        assertTrue(player.getMediaView().findViewById(R.id.btnBitrate) != null && player.getMediaView().findViewById(R.id.btnAudio) != null
                && player.getMediaView().findViewById(R.id.btnSubtitle) != null);
        // Forty seconds of the film go by
        idleFor(40000);
        // The threshold of 35 leaves five seconds of slack below the forty that were idled.
        waitFor(() -> player.getMediaView().getStreamProgressInSeconds() >= 35);

        // The test presses back twice and only then expects the player to be finishing.
        player.onBackPressed();
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Passes the player's result code and Intent to the details screen as the result for the
        // play request. The save request is checked after this.
        shadowOf(details).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // The request path that records progress carries the film id 301.
        waitFor(() -> middleware.asked("/middleware/api/android/continue-watching-vods/301/120/"));

        // Opening the film again has to read back the position that was just saved.
        VodContainerActivity again = openFilm(0);
        RecyclerView related = again.findViewById(R.id.recyclerRelated);
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 3);
        // The watched film's bar in the related row shows its position
        waitFor(() -> {
            // Any one of the three related items is enough to end the wait, as long as its bar is
            // visible, holds at least 35 and is on screen.
            for (int i = 0; i < 3; i++) {
                ProgressBar bar = item(related, i).itemView.findViewById(R.id.watchingProgress);
                if (bar.getVisibility() == View.VISIBLE && bar.getProgress() >= 35 && onScreen(bar)) return true;
            }
            return false;
        });
        again.findViewById(R.id.btnWatch).performClick();
        TvPlayerVodActivity resumed = Robolectric.buildActivity(TvPlayerVodActivity.class, next(again)).setup().get();
        // The second player starts from the saved position, not from zero.
        assertTrue(resumed._getCurrentStream().getWatchedSeconds() >= 35);
    }

    @Test
    public void seriesOpenWithTheirSeasonsAndEpisodesThatPlayInTurnAndSaveProgress() {
        tab(R.id.btnSeries, SeriesFragment.class);
        // The series tab shows only its own bouquet.
        assertEquals(List.of("Drama Series"), rows(main.findViewById(R.id.bouquetList)));
        GridView grid = main.findViewById(R.id.streamGrid);
        assertEquals(List.of("Harbour Lights", "The Office Block"), channels(grid));
        // A series with an unreadable rating shows no stars
        ((Series) grid.getAdapter().getItem(0)).setRating("N/A");
        // A rating of "N/A" produces exactly zero stars, so the tolerance is zero.
        assertEquals(0f, ((SimpleRatingBar) grid.getAdapter().getView(0, null, grid).findViewById(R.id.rating)).getRating(), 0f);
        VodContainerActivity details = Robolectric.buildActivity(VodContainerActivity.class, clickGridItem(main, grid, 0)).setup().get();
        TextView season = item(details.findViewById(R.id.recyclerSeasons), 0).itemView.findViewById(R.id.txtSeasonName);
        // The name of the first season has to be non-empty and fit inside the window.
        assertTrue(season.getText().length() > 0 && onScreen(season));

        item(details.findViewById(R.id.recyclerSeasons), 0).itemView.performClick();
        // Clicking the season replaces the fragment in the container with the list of that
        // season's episodes.
        waitFor(() -> details.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SeasonEpisodesFragment);
        RecyclerView episodes = details.findViewById(R.id.recyclerEpisodes);
        waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        assertEquals("Episode 1", ((TextView) item(episodes, 0).itemView.findViewById(R.id.txtEpisodeName)).getText().toString());

        item(episodes, 0).itemView.performClick();
        Intent play = next(details);
        TvPlayerEpisodesActivity player = Robolectric.buildActivity(TvPlayerEpisodesActivity.class, play).setup().get();
        // The episode id 401s1e1 appears in the media request's query.
        waitFor(() -> middleware.asked("/media/movie.mp4?episode=401s1e1"));
        player.getMediaView().findViewById(R.id.nextEpisode).performClick();
        waitFor(() -> middleware.asked("/media/movie.mp4?episode=401s1e2"));
        player.getMediaView().findViewById(R.id.prevEpisode).performClick();
        // Next followed by previous brings the player back to the first episode.
        assertEquals("Episode 1", player._getCurrentStream().getStreamName());

        player.onBackPressed();
        player.onBackPressed();
        shadowOf(details).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // When the player closes, the progress is saved under the id of the episode that was last
        // playing.
        waitFor(() -> middleware.asked("/middleware/api/android/continue-watching-vods/401s1e1/"));
    }

    @Test
    public void kidsTabShowsTheKidsBouquetAndAClickPlaysAndRecordsHistory() {
        KidsFragment kids = tab(R.id.btnKids, KidsFragment.class);
        GridView grid = main.findViewById(R.id.streamGrid);
        assertEquals(List.of("Little Fox", "Space Pals"), channels(grid));
        // A film rated below zero shows no stars
        ((VodStream) grid.getAdapter().getItem(0)).setRating(-1f);
        assertEquals(0f, ((SimpleRatingBar) grid.getAdapter().getView(0, null, grid).findViewById(R.id.rating)).getRating(), 0f);
        // In the kids tab, a click opens the player straight away, without a details screen.
        Intent play = clickGridItem(main, grid, 1);
        assertEquals(TvPlayerVodActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(TvPlayerVodActivity.class, play).setup();
        waitFor(() -> middleware.asked("/media/movie.mp4?film=312"));
        // Once the player has been set up, film 312 appears in the HISTORY list of
        // VOD_STREAM_PREFS.
        assertTrue(DataHelper.getSavedStreams(main, "VOD_STREAM_PREFS", "HISTORY").contains("312"));
        // A tap plays the tapped film, whichever is highlighted
        grid.performItemClick(null, 0, 0);
        // No player is built for this click, so the 311 entry in history comes from the grid click
        // itself.
        next(main);
        assertTrue(DataHelper.getSavedStreams(main, "VOD_STREAM_PREFS", "HISTORY").contains("311"));
    }

    @Test
    public void playersReportTheirStreamsAndFailedRequestsReachTheLogGateway() throws Exception {
        // Position 1 is Blue Harbour, with id 302.
        VodContainerActivity details = openFilm(1);
        details.findViewById(R.id.btnWatch).performClick();
        ActivityController<TvPlayerVodActivity> player = Robolectric.buildActivity(TvPlayerVodActivity.class, next(details)).setup();
        waitFor(() -> middleware.asked("/media/movie.mp4?film=302"));
        player.get().onBackPressed();
        player.get().onBackPressed();
        // The stream report is checked only after the player has been fully paused, stopped and
        // destroyed.
        player.pause().stop().destroy();
        waitFor(() -> middleware.server().received().stream().anyMatch(r -> r.path.equals("/services/streamsreportingms/api/log-records")
                && "Blue Harbour".equals(r.fields.get("streamName"))));

        // liveBouquets is written as a string instead of a list, so the next media answer cannot
        // be read as the model expects.
        middleware.write("media.json", "{\"lastUpdate\": \"x\", \"liveBouquets\": \"not a list\"}");
        // The listener is left empty because the test only checks that the failure reaches the
        // logs endpoint.
        App.get().getApiFactory().getMedia(new com.player.framework.api.v3.ApiListenerV3() {
        });
        waitFor(() -> middleware.server().received().stream().anyMatch(
                r -> r.path.equals("/middleware/api/android/logs") && r.fields.get("logs").contains("android/get-media")));
    }
}
