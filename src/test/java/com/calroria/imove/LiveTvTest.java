package com.calroria.imove;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calroria.imove.view.activity.MainActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveTvTest {

    private Middleware middleware;
    private MainActivity main;

    @Before
    public void startMiddleware() throws Exception {
        middleware = Middleware.start();
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    private ChannelsFragment live() {
        return (ChannelsFragment) shown();
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.lblListHeader)).getText().toString());
        }
        return names;
    }

    static List<String> channels(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((BaseStream) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void clickRow(ListView list, String name) {
        int position = rows(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        middleware.idle();
    }

    private void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        middleware.idle();
    }

    /** The main screen as the start leaves it: first channel of the first bouquet playing. */
    private void openLive() throws Exception {
        main = middleware.startMainScreen();
        waitFor(() -> shown() instanceof ChannelsFragment && live().getMediaView().getStream() != null);
    }

    @Test
    public void mainScreenShowsHeaderSwitchesTabsHonoursStartCategoryAndLeavesOnSecondBack() throws Exception {
        main = middleware.startMainScreen(new Intent().putExtra("START_CATEGORY", "SERIES"));
        waitFor(() -> shown() instanceof SeriesFragment);
        assertTrue(((TextView) main.findViewById(R.id.txtClock)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(main.findViewById(R.id.btnHistory).isShown() && main.findViewById(R.id.btnFavorite).isShown()
                && main.findViewById(R.id.btnSettings).isShown());

        main.findViewById(R.id.btnVod).performClick();
        waitFor(() -> shown() instanceof VodFragment);
        main.findViewById(R.id.btnLive).performClick();
        waitFor(() -> shown() instanceof ChannelsFragment);

        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bouquetsListTheirSubBouquetsAndASubBouquetFillsTheGridWithoutLockedChannels() throws Exception {
        openLive();
        ListView bouquets = main.findViewById(R.id.bouquetList);
        GridView grid = main.findViewById(R.id.channelGrid);
        assertEquals(List.of("News", "All", "Local", "World", "Sports"), rows(bouquets));
        assertEquals(List.of("City News", "Weather Now", "World Report", "Business Daily"), channels(grid));

        clickRow(bouquets, "World");
        assertEquals(List.of("World Report", "Business Daily"), channels(grid));

        clickRow(bouquets, "Sports");
        assertEquals(List.of("News", "Sports", "All", "Football"), rows(bouquets));
        clickRow(bouquets, "All");
        assertEquals(List.of("Goal TV", "Match Day"), channels(grid));
    }

    @Test
    public void clickPlaysInThePreviewThenFullScreenWhereChannelKeysZapAndBackLeaves() throws Exception {
        openLive();
        GridView grid = main.findViewById(R.id.channelGrid);
        TvMediaView media = live().getMediaView();

        grid.performItemClick(null, 1, 1);
        waitFor(() -> middleware.asked("/media/news.mp4?channel=102"));
        assertEquals("Weather Now", media.getStream().getStreamName());
        assertTrue(DataHelper.getSavedStreams(main, "LIVE_STREAM_PREFS", "HISTORY").contains("102"));

        grid.performItemClick(null, 1, 1);
        assertTrue(live().isFullScreen());
        press(media, KeyEvent.KEYCODE_DPAD_CENTER);
        main.onBackPressed();
        press(media, KeyEvent.KEYCODE_CHANNEL_UP);
        waitFor(() -> middleware.asked("/media/news.mp4?channel=103"));
        assertEquals("World Report", media.getStream().getStreamName());
        press(media, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("Weather Now", media.getStream().getStreamName());

        press(media, KeyEvent.KEYCODE_BACK);
        press(media, KeyEvent.KEYCODE_BACK);
        assertFalse(live().isFullScreen());
    }
}
