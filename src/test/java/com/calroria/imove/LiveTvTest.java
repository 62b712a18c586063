/*
 * Drives the live TV screens of the main activity: tabs and exit, bouquet navigation, preview and
 * full-screen playback with channel keys, typed channel numbers, the info banner, the full-screen
 * menu's lists and search, media reloads after a changed last-update time, and bouquet rows around
 * hidden ones. Most tests begin with openLive, which waits until a channel plays. They read the
 * screen through rows and channels, which turn adapters into lists of names. Playback is checked
 * through the media URLs the middleware was asked for, whose channel parameter is the stream id.
 */
package com.calroria.imove;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.fragment.ChannelFullscreenFavoriteFragment;
import com.calroria.imove.view.fragment.ChannelFullscreenHistoryFragment;
import com.calroria.imove.view.fragment.ChannelFullscreenListFragment;
import com.calroria.imove.view.fragment.ChannelFullscreenSearchFragment;
import com.calroria.imove.view.fragment.ChannelsFragment;
import com.calroria.imove.view.fragment.SeriesFragment;
import com.calroria.imove.view.fragment.VodFragment;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.TvMediaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static com.calroria.imove.Middleware.idleFor;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveTvTest {

    private Middleware middleware;
    private MainActivity main;

    @Before
    public void startMiddleware() throws Exception {
        // Only the middleware starts here, because each test opens the main screen itself and one
        // of them does so with a start intent.
        middleware = Middleware.start();
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    private Fragment shown() {
        // The fragment on show is taken to be the first one the main screen's manager holds.
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    private ChannelsFragment live() {
        return (ChannelsFragment) shown();
    }

    /**
     * Each row's view is built through the adapter, so the names are what getView binds into the
     * header label.
     */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.lblListHeader)).getText().toString());
        }
        return names;
    }

    /**
     * A grid without an adapter yields an empty list instead of failing.
     */
    static List<String> channels(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((BaseStream) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void clickRow(ListView list, String name) {
        int position = rows(list).indexOf(name);
        // Passes the row view, position and id the way the list itself would, and then idles so
        // that the click's work finishes.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        middleware.idle();
    }

    /**
     * Both down and up go to the view, as a remote sends them, and then queued work is run.
     */
    private void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        middleware.idle();
    }

    /** The main screen as the start leaves it: first channel of the first bouquet playing. */
    private void openLive() throws Exception {
        // The shown fragment must be the live one with a stream set, meaning a channel has
        // started.
        main = middleware.startMainScreen();
        waitFor(() -> shown() instanceof ChannelsFragment && live().getMediaView().getStream() != null);
    }

    @Test
    public void mainScreenShowsHeaderSwitchesTabsHonoursStartCategoryAndLeavesOnSecondBack() throws Exception {
        main = middleware.startMainScreen(new Intent().putExtra("START_CATEGORY", "SERIES"));
        waitFor(() -> shown() instanceof SeriesFragment);
        // The start's channel selection is for the live screens: no series opens unasked
        idleFor(1500);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The clock must read as two digits, a colon and two digits.
        assertTrue(((TextView) main.findViewById(R.id.txtClock)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(main.findViewById(R.id.btnHistory).isShown() && main.findViewById(R.id.btnFavorite).isShown()
                && main.findViewById(R.id.btnSettings).isShown());

        main.findViewById(R.id.btnVod).performClick();
        waitFor(() -> shown() instanceof VodFragment);
        main.findViewById(R.id.btnLive).performClick();
        waitFor(() -> shown() instanceof ChannelsFragment);

        // The first back only shows a warning toast; the second kills the process, which
        // Robolectric records rather than performing.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The clock stops with its screen
        org.robolectric.android.controller.ActivityController<MainActivity> gone = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        TextView clock = gone.get().findViewById(R.id.txtClock);
        // After destroy, the text set by hand must survive 1.5 seconds of real time and idling, so
        // the detached clock no longer ticks.
        gone.pause().stop().destroy();
        clock.setText("--:--");
        Thread.sleep(1500);
        middleware.idle();
        assertEquals("--:--", clock.getText().toString());
    }

    @Test
    public void bouquetsListTheirSubBouquetsAndASubBouquetFillsTheGridWithoutLockedChannels() throws Exception {
        openLive();
        ListView bouquets = main.findViewById(R.id.bouquetList);
        GridView grid = main.findViewById(R.id.channelGrid);
        // The list opens on a parent bouquet followed by its sub-bouquets, and the grid opens on
        // the channels of the first one.
        assertEquals(List.of("News", "All", "Local", "World", "Sports"), rows(bouquets));
        assertEquals(List.of("City News", "Weather Now", "World Report", "Business Daily"), channels(grid));

        clickRow(bouquets, "World");
        assertEquals(List.of("World Report", "Business Daily"), channels(grid));

        clickRow(bouquets, "Sports");
        // Clicking Sports lists it after News, with its own sub-bouquets All and Football beneath
        // it.
        assertEquals(List.of("News", "Sports", "All", "Football"), rows(bouquets));
        clickRow(bouquets, "All");
        assertEquals(List.of("Goal TV", "Match Day"), channels(grid));
    }

    @Test
    public void clickPlaysInThePreviewThenFullScreenWhereChannelKeysZapAndBackLeaves() throws Exception {
        openLive();
        GridView grid = main.findViewById(R.id.channelGrid);
        TvMediaView media = live().getMediaView();

        // The first click plays position 1 in the preview; its stream id, 102, appears in the
        // media URL.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> middleware.asked("/media/news.mp4?channel=102"));
        assertEquals("Weather Now", media.getStream().getStreamName());
        // Playing a channel records its stream id in the history kept in preferences.
        assertTrue(DataHelper.getSavedStreams(main, "LIVE_STREAM_PREFS", "HISTORY").contains("102"));

        // A second click on the channel already playing switches to full screen.
        grid.performItemClick(null, 1, 1);
        assertTrue(live().isFullScreen());
        middleware.idle();
        // Channel up plays the next channel, 103, and channel down returns to 102.
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        waitFor(() -> middleware.asked("/media/news.mp4?channel=103"));
        assertEquals("World Report", media.getStream().getStreamName());
        press(media, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("Weather Now", media.getStream().getStreamName());

        // It takes two backs to leave full screen here.
        press(media, KeyEvent.KEYCODE_BACK);
        press(media, KeyEvent.KEYCODE_BACK);
        assertFalse(live().isFullScreen());

        // Full screen again: a key at once finds no list of the last time
        idleFor(600);
        grid.performItemClick(null, 1, 1);
        assertTrue(live().isFullScreen());
        // Two presses must move only one channel, from Weather Now to World Report.
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("World Report", media.getStream().getStreamName());
    }

    /**
     * Two clicks on the same position: the first plays it in the preview and the second makes it
     * full screen.
     */
    private TvMediaView fullScreenOn(int position) {
        GridView grid = live().channelGrid;
        grid.performItemClick(null, position, position);
        grid.performItemClick(null, position, position);
        assertTrue(live().isFullScreen());
        return live().getMediaView();
    }

    private <T extends Fragment> T fullScreenFragment(Class<T> type) {
        // The array lets the lambda keep the fragment it finds, and the fragment must have created
        // its view before it is returned.
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())) != null
                && found[0].getView() != null);
        return type.cast(found[0]);
    }

    @Test
    public void typedChannelNumberShowsItAndThenPlaysThatChannelAlsoInTheFullScreenList() throws Exception {
        openLive();
        // A digit on the main screen shows the typed number in a toast and then plays that
        // channel, here 3 with stream 103.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals("3", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastChNo)).getText().toString());
        waitFor(() -> middleware.asked("/media/news.mp4?channel=103"));
        assertEquals("World Report", live().getMediaView().getStream().getStreamName());

        // From full screen on the third channel, centre opens the channel menu.
        press(fullScreenOn(2), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFullscreenListFragment menu = fullScreenFragment(ChannelFullscreenListFragment.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        waitFor(() -> middleware.asked("/media/news.mp4?channel=102"));
        // Typing 2 in the menu plays stream 102 and moves the menu grid's selection to its
        // position, 1.
        assertEquals(1, menu.channelGrid.getSelectedItemPosition());
    }

    /** The title of the programme on now, or next, on the stand-in's schedule of a channel. */
    private String programme(String channel, int offset) throws Exception {
        // Reads the channel's schedule from epg.json; now is the last programme whose start is not
        // after the current local time, or 0 if none is.
        JsonNode day = new ObjectMapper().readTree(middleware.read("epg.json")).path("channels").path(channel);
        int now = 0;
        for (int i = 0; i < day.size(); i++) {
            if (!LocalTime.parse(day.get(i).path("start").asText()).isAfter(LocalTime.now())) now = i;
        }
        // The offset steps forward with wraparound: with four programmes and now at 3, offset 1
        // gives index 0.
        return day.get((now + offset) % day.size()).path("title").asText();
    }

    @Test
    public void infoBannerShowsNowAndNextFromTheMinimalEpgOrSaysThereIsNone() throws Exception {
        openLive();
        TvMediaView media = fullScreenOn(0);
        middleware.idle();
        // INFO shows the banner, whose now title keeps a loading text until the minimal guide
        // arrives.
        press(media, KeyEvent.KEYCODE_INFO);
        View info = media.findViewById(R.id.mediaViewInfoContainer);
        TextView now = info.findViewById(R.id.epgName);
        waitFor(() -> !"Loading EPG ...".contentEquals(now.getText()));
        assertEquals("City News", ((TextView) info.findViewById(R.id.channelName)).getText().toString());
        assertEquals(programme("news1", 0), now.getText().toString());
        assertEquals(programme("news1", 1), ((TextView) info.findViewById(R.id.nextEpgName)).getText().toString());
        assertEquals("Auto", ((TextView) info.findViewById(R.id.btnBitrate)).getText().toString());
        // Now and next both come from a single request for entries 0 to 2 of the channel's minimal
        // guide.
        assertTrue(middleware.asked("/middleware/api/epg-data/get-minimal-epg/news1?start_index=0&end_index=2"));
        // The audio button shows again once there are two audio tracks to choose from
        assertEquals(View.GONE, info.findViewById(R.id.btnAudio).getVisibility());
        press(media, KeyEvent.KEYCODE_BACK);
        // Adding two tracks to the view's list makes the next INFO press show the audio button.
        media.getAudioTracks().add(new com.player.framework.view.mediaview.MediaViewTrack("en"));
        media.getAudioTracks().add(new com.player.framework.view.mediaview.MediaViewTrack("fr"));
        press(media, KeyEvent.KEYCODE_INFO);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnAudio).getVisibility());

        press(media, KeyEvent.KEYCODE_BACK);
        assertFalse(info.isShown());
        // Three channel-ups from City News reach Business Daily, whose banner must report that
        // there is no guide.
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        press(media, KeyEvent.KEYCODE_INFO);
        assertTrue(info.isShown());
        waitFor(() -> "No EPG Available.".contentEquals(now.getText()));
        assertEquals("Business Daily", ((TextView) info.findViewById(R.id.channelName)).getText().toString());
    }

    @Test
    public void fullScreenMenuListsBouquetsFavouritesHistoryAndSearchAndAClickPlays() throws Exception {
        // The favourite is saved before start, so the favourites list later shows Goal TV.
        DataHelper.toggleFavorite(RuntimeEnvironment.getApplication(), "201", "LIVE_STREAM_PREFS");
        openLive();
        TvMediaView media = fullScreenOn(1);
        press(media, KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFullscreenListFragment list = fullScreenFragment(ChannelFullscreenListFragment.class);
        assertEquals(List.of("News", "All", "Local", "World", "Sports"), rows(list.getBouquetList()));
        // The header names the parent bouquet and the sub-bouquet of the playing channel.
        assertEquals("News > All", ((TextView) list.getView().findViewById(R.id.txtBouquetName)).getText().toString());

        View menu = main.getWindow().getDecorView().findViewById(R.id.layout_channels_fullscreen);
        menu.findViewById(R.id.btnFavorite).performClick();
        assertEquals(List.of("Goal TV"), channels(fullScreenFragment(ChannelFullscreenFavoriteFragment.class).channelGrid));
        // Digits are channel numbers only in the channel lists
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        // After 3.5 seconds of idling the stream is still Weather Now, so the digit played nothing
        // in the favourites list.
        idleFor(3500);
        assertEquals("Weather Now", media.getStream().getStreamName());
        menu.findViewById(R.id.btnHistory).performClick();
        // History lists the most recent channel first: Weather Now from fullScreenOn, then City
        // News from the start.
        assertEquals(List.of("Weather Now", "City News"), channels(fullScreenFragment(ChannelFullscreenHistoryFragment.class).channelGrid));

        menu.findViewById(R.id.btnSearch).performClick();
        ChannelFullscreenSearchFragment search = fullScreenFragment(ChannelFullscreenSearchFragment.class);
        EditText box = search.getView().findViewById(R.id.txtSearch);
        // With the cursor after the space, a digit sent to the activity goes into the search box
        // as text rather than acting as a channel number.
        box.setText("box ");
        box.setSelection(4);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        assertEquals("box 4", box.getText().toString());
        // Matching ignores case, so "match" finds Match Day alone.
        box.setText("match");
        assertEquals(List.of("Match Day"), channels(search.channelGrid));
        search.channelGrid.performItemClick(null, 0, 0);
        waitFor(() -> middleware.asked("/media/sport.mp4?channel=202"));
        assertEquals("Match Day", media.getStream().getStreamName());
        // Playing a channel from the search hides the whole menu.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void backFromAnEmptyFullScreenFavouritesListHidesTheMenuAndTheChannelPlaysOn() throws Exception {
        openLive();
        TvMediaView media = fullScreenOn(1);
        press(media, KeyEvent.KEYCODE_DPAD_CENTER);
        fullScreenFragment(ChannelFullscreenListFragment.class);
        View menu = main.getWindow().getDecorView().findViewById(R.id.layout_channels_fullscreen);
        menu.findViewById(R.id.btnFavorite).performClick();
        // No favourites were saved in this test, so the grid is empty.
        assertEquals(List.of(), channels(fullScreenFragment(ChannelFullscreenFavoriteFragment.class).channelGrid));

        // Back here closes the menu but keeps full screen and the channel that was playing.
        main.onBackPressed();
        middleware.idle();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(live().isFullScreen());
        assertEquals("Weather Now", media.getStream().getStreamName());
    }

    @Test
    public void changedLastUpdateReloadsTheMediaOnABouquetClick() throws Exception {
        openLive();
        ListView bouquets = main.findViewById(R.id.bouquetList);
        // Changing the last-update value and a channel name in the media file gives the next check
        // new data to load.
        middleware.write("media.json", middleware.read("media.json")
                .replace("2026-12-01T08:00:00Z", "2026-12-02T08:00:00Z")
                .replace("\"name\": \"Weather Now\"", "\"name\": \"Weather Now HD\""));
        // The last check was over a minute ago
        App.get().MEDIA_UPDATE_LAST_TIME_MS -= 61000;

        // A bouquet click checks last-update, and the changed value makes it reload the channels
        // with the new name.
        clickRow(bouquets, "Local");
        waitFor(() -> channels(live().channelGrid).contains("Weather Now HD"));
        assertEquals(List.of("City News", "Weather Now HD"), channels(live().channelGrid));
        assertTrue(middleware.asked("/middleware/api/android/last-update"));

        // The same from the full-screen menu
        press(fullScreenOn(0), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFullscreenListFragment list = fullScreenFragment(ChannelFullscreenListFragment.class);
        middleware.write("media.json", middleware.read("media.json")
                .replace("2026-12-02T08:00:00Z", "2026-12-03T08:00:00Z")
                .replace("\"name\": \"City News\"", "\"name\": \"City News HD\""));
        // Moves the last check back 61 seconds again, as above, before the menu's bouquet click.
        App.get().MEDIA_UPDATE_LAST_TIME_MS -= 61000;
        clickRow(list.getBouquetList(), "Local");
        waitFor(() -> channels(list.channelGrid).contains("City News HD"));
    }

    @Test
    public void subBouquetsAfterOneThatTheLockHidesKeepTheirRowsInAndOutOfFullScreen() throws Exception {
        openLive();
        // The menu opened from the World sub-bouquet shows it in the header and lists its
        // channels.
        clickRow(live().getBouquetList(), "World");
        press(fullScreenOn(1), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFullscreenListFragment list = fullScreenFragment(ChannelFullscreenListFragment.class);
        TextView name = list.getView().findViewById(R.id.txtBouquetName);
        assertEquals("News > World", name.getText().toString());
        assertEquals(List.of("World Report", "Business Daily"), channels(list.channelGrid));

        // Switching to Local in the menu updates both the header and the grid.
        clickRow(list.getBouquetList(), "Local");
        assertEquals("News > Local", name.getText().toString());
        assertEquals(List.of("City News", "Weather Now"), channels(list.channelGrid));
        // Two backs close the menu and then full screen, after which the live grid also shows
        // Local's channels.
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(live().isFullScreen());
        assertEquals(List.of("City News", "Weather Now"), channels(live().channelGrid));
    }
}
