/*
 * Tests search, favourites and play history across the main screen's tabs against the local
 * middleware server. Before each test the server is started, the app goes through its start into
 * MainActivity, and the setup waits for the live preview's stream; after each test the server is
 * stopped. The helpers switch screens by clicking a tab button and polling the fragment manager
 * until the fragment and its view exist. Started activities are only recorded by Robolectric, so
 * the tests read their Intents and build the activities by hand. Results are checked by the names
 * in the grids and the media paths the server is asked for.
 */
package com.calroria.imove;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.calroria.imove.view.activity.dialog.MenuDialog;
import com.calroria.imove.view.activity.dialog.ParentUnlockDialog;
import com.calroria.imove.view.fragment.ChannelsFragment;
import com.calroria.imove.view.fragment.FavoriteOrHistoryFragment;
import com.calroria.imove.view.fragment.SearchFragment;
import com.calroria.imove.view.fragment.SeriesFragment;
import com.calroria.imove.view.fragment.VodFragment;
import com.player.framework.helper.DataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.calroria.imove.LiveTvTest.channels;
import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchFavouritesHistoryTest {

    private Middleware middleware;
    private MainActivity main;

    @Before
    public void startMiddleware() throws Exception {
        middleware = Middleware.start();
        main = middleware.startMainScreen();
        // live() is null until the first fragment is the channels screen, so the condition checks
        // it before reading the stream.
        waitFor(() -> live() != null && live().getMediaView().getStream() != null);
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    private ChannelsFragment live() {
        return shown() instanceof ChannelsFragment ? (ChannelsFragment) shown() : null;
    }

    /**
     * Waits until the fragment has its view, so ids in that fragment can be found from main.
     */
    private <T extends Fragment> T open(int button, Class<T> type) {
        main.findViewById(button).performClick();
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null);
        return type.cast(shown());
    }

    /**
     * A grid gets its adapter only once its data has loaded, so this waits for that rather than
     * reading an empty grid.
     */
    private GridView grid(int id) {
        GridView grid = main.findViewById(id);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /**
     * Sends both the down and the up event, so the key counts as pressed whether the app reacts to
     * the press or to the release.
     */
    private static void press(GridView grid, int keyCode) {
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Selecting before the click moves the grid's selection to that row as well, so later key
     * presses act on the same item.
     */
    private static void click(GridView grid, int position) {
        grid.setSelection(position);
        grid.performItemClick(null, position, position);
    }


    /**
     * Reads the results right after setText, with no wait, so the filter must update the grid
     * while the text changes.
     */
    private List<String> search(String text) {
        EditText box = main.findViewById(R.id.txtSearch);
        box.setText(text);
        return channels(main.findViewById(R.id.tvGrid));
    }

    @Test
    public void searchFiltersByNameWithTheCurrentTabsKindFirstAndOpensWhatIsChosen() {
        open(R.id.btnSearch, SearchFragment.class);
        // A locked channel is still found by search; choosing it asks for the parent password
        // instead of playing.
        assertEquals(List.of("Night Club TV"), search("club"));
        click(main.findViewById(R.id.tvGrid), 0);
        // A channel that the lock hides asks for the parent password
        assertEquals(ParentUnlockDialog.class.getName(), next(main).getComponent().getClassName());

        open(R.id.btnSearch, SearchFragment.class);
        // From the live tab "Blue Harbour" comes first; from the series tab below, the same search
        // puts the series "Harbour Lights" first.
        assertEquals(List.of("Blue Harbour", "Harbour Lights"), search("harbour"));
        assertEquals(List.of(), search("zzz"));
        assertEquals(List.of("Weather Now"), search("weather"));
        click(main.findViewById(R.id.tvGrid), 0);
        // A live result switches to the channels screen in full screen, and the server is asked
        // for channel 102's media.
        waitFor(() -> live() != null && live().isFullScreen() && middleware.asked("/media/news.mp4?channel=102"));
        assertEquals("Weather Now", live().getMediaView().getStream().getStreamName());
        // Back leaves full screen before the tab buttons are used again.
        main.onBackPressed();

        open(R.id.btnSeries, SeriesFragment.class);
        open(R.id.btnSearch, SearchFragment.class);
        assertEquals(List.of("Harbour Lights", "Blue Harbour"), search("harbour"));
        click(main.findViewById(R.id.tvGrid), 0);
        // A series opens its container screen, while a film, at position 1, starts the VOD player
        // directly.
        assertEquals(VodContainerActivity.class.getName(), next(main).getComponent().getClassName());
        click(main.findViewById(R.id.tvGrid), 1);
        Intent film = next(main);
        assertEquals(TvPlayerVodActivity.class.getName(), film.getComponent().getClassName());
        Robolectric.buildActivity(TvPlayerVodActivity.class, film).setup();
        waitFor(() -> middleware.asked("/media/movie.mp4?film=302"));
    }

    @Test
    public void favouriteKeyOrMenuMarksItemsThatTheFavouritesScreenListsByKindAndOpens() {
        GridView channels = grid(R.id.channelGrid);
        click(channels, 1);
        // On channel 102, F marks it, the yellow key unmarks it and F7 marks it again; it is still
        // marked in the favourites list below.
        press(channels, KeyEvent.KEYCODE_F);
        assertTrue(DataHelper.isFavorite(main, "102", "LIVE_STREAM_PREFS"));
        press(channels, KeyEvent.KEYCODE_PROG_YELLOW);
        assertFalse(DataHelper.isFavorite(main, "102", "LIVE_STREAM_PREFS"));
        press(channels, KeyEvent.KEYCODE_F7);

        // Only the selection moves here; M opens the same menu as the menu key, and its favourite
        // button marks the selected channel 103.
        channels.setSelection(2);
        press(channels, KeyEvent.KEYCODE_M);
        Intent menu = next(main);
        assertEquals(MenuDialog.class.getName(), menu.getComponent().getClassName());
        Robolectric.buildActivity(MenuDialog.class, menu).setup().get().findViewById(R.id.btnFavorite).performClick();
        waitFor(() -> DataHelper.isFavorite(main, "103", "LIVE_STREAM_PREFS"));

        open(R.id.btnVod, VodFragment.class);
        // F here marks the VOD and series grids' current items without first selecting a row.
        press(grid(R.id.streamGrid), KeyEvent.KEYCODE_F);
        open(R.id.btnSeries, SeriesFragment.class);
        press(grid(R.id.streamGrid), KeyEvent.KEYCODE_F);

        main.findViewById(R.id.btnFavorite).performClick();
        waitFor(() -> shown() instanceof FavoriteOrHistoryFragment && ((GridView) main.findViewById(R.id.tvGrid)).getAdapter() != null);
        // The favourites screen keeps this grid when the kind buttons are pressed, and it is read
        // again with no wait, so its contents must change within the click.
        GridView saved = main.findViewById(R.id.tvGrid);
        assertEquals(List.of("Weather Now", "World Report"), channels(saved));
        main.findViewById(R.id.btnVod).performClick();
        assertEquals(List.of("The Long Road"), channels(saved));
        main.findViewById(R.id.btnSeries).performClick();
        assertEquals(List.of("Harbour Lights"), channels(saved));
        click(saved, 0);
        assertEquals(VodContainerActivity.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.btnLive).performClick();
        // Back in the live kind, position 1 is World Report, which plays in full screen on the
        // channels screen.
        click(saved, 1);
        waitFor(() -> live() != null && live().isFullScreen() && "World Report".equals(live().getMediaView().getStream().getStreamName()));

        // Recreated by the system with the favourites screen open, the app starts again on its start screen
        org.robolectric.android.controller.ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        turned.get().findViewById(R.id.btnFavorite).performClick();
        waitFor(() -> turned.get().getSupportFragmentManager().getFragments().get(0) instanceof FavoriteOrHistoryFragment);
        turned.recreate();
        middleware.idle();
        assertTrue(turned.get().getSupportFragmentManager().getFragments().get(0) instanceof ChannelsFragment);
    }

    @Test
    public void everyPlayIsRecordedAndTheHistoryScreenListsAndReplaysItByKind() {
        // Plays World Report at live position 2; the kids film's Intent is only taken and not
        // built, since the click alone records the play.
        grid(R.id.channelGrid).performItemClick(null, 2, 2);
        open(R.id.btnKids, com.calroria.imove.view.fragment.KidsFragment.class);
        click(grid(R.id.streamGrid), 0);
        next(main);

        main.findViewById(R.id.btnHistory).performClick();
        waitFor(() -> shown() instanceof FavoriteOrHistoryFragment && ((GridView) main.findViewById(R.id.tvGrid)).getAdapter() != null);
        GridView history = main.findViewById(R.id.tvGrid);
        // City News, which this test never chooses, comes from the preview started with the main
        // screen, and it is listed after the World Report played later.
        assertEquals(List.of("World Report", "City News"), channels(history));
        main.findViewById(R.id.btnVod).performClick();
        // The kids film is listed under the VOD kind, and replaying it asks the server for film
        // 311.
        assertEquals(List.of("Little Fox"), channels(history));
        click(history, 0);
        Intent film = next(main);
        assertEquals(TvPlayerVodActivity.class.getName(), film.getComponent().getClassName());
        Robolectric.buildActivity(TvPlayerVodActivity.class, film).setup();
        waitFor(() -> middleware.asked("/media/movie.mp4?film=311"));
    }
}
