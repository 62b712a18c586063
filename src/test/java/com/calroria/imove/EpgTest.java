/*
 * Checks the programme guide screens: the full guide activity opened with the E key, the guide
 * column inside the full-screen channel menu, catchup playback of a past programme, and a channel
 * whose programme click opens nothing. Each test starts with the main screen already playing a
 * channel. The server requests the app makes are checked with middleware.asked, and their paths
 * carry the channel id and a UTC midnight built by midnightUtc. Activities the app starts are
 * fetched with next and built by hand with Robolectric.
 */
package com.calroria.imove;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calroria.imove.custom.EpgGridView;
import com.calroria.imove.view.activity.FullEpgActivity;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.TvPlayerCatchupActivity;
import com.calroria.imove.view.fragment.ChannelFullscreenListFragment;
import com.calroria.imove.view.fragment.ChannelsFragment;
import com.jess.ui.TwoWayGridView;
import com.player.framework.api.v3.model.FullEpg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class EpgTest {

    private Middleware middleware;
    private MainActivity main;

    @Before
    public void startMiddleware() throws Exception {
        // Waiting for a stream on the media view ensures the live fragment has loaded and started
        // a channel before any test runs.
        middleware = Middleware.start();
        main = middleware.startMainScreen();
        waitFor(() -> live().getMediaView().getStream() != null);
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    private ChannelsFragment live() {
        // The live fragment is taken to be the first fragment the main screen's manager holds.
        return (ChannelsFragment) main.getSupportFragmentManager().getFragments().get(0);
    }


    /**
     * Builds the from parameter of a guide request: local midnight of the day daysFromToday away,
     * written in UTC. For example, with the device at UTC+2, today's midnight prints as 22:00:00
     * of the previous day. Milliseconds stay set, but the pattern prints only down to seconds.
     */
    private static String midnightUtc(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(day.getTime());
    }

    private FullEpgActivity openFullEpgOnFirstChannel() {
        GridView grid = live().channelGrid;
        grid.setSelection(0);
        // E goes to the grid itself while the first channel is selected, and the next started
        // intent must be the guide activity.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        Intent intent = next(main);
        assertEquals(FullEpgActivity.class.getName(), intent.getComponent().getClassName());
        FullEpgActivity epg = Robolectric.buildActivity(FullEpgActivity.class, intent).setup().get();
        ListView programmes = epg.findViewById(R.id.epgListView);
        // The programmes arrive asynchronously, so the helper returns only once at least one row
        // is listed.
        waitFor(() -> programmes.getAdapter() != null && programmes.getAdapter().getCount() > 0);
        return epg;
    }

    @Test
    public void epgKeyOpensTheChannelsGuideWithItsDaysTodaysProgrammesAndDescriptions() {
        FullEpgActivity epg = openFullEpgOnFirstChannel();
        assertEquals("City News", ((TextView) epg.findViewById(R.id.channel_name)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE,ddMMM", Locale.ENGLISH).format(new Date()),
                ((TextView) epg.findViewById(R.id.today_date)).getText().toString());
        TwoWayGridView days = epg.findViewById(R.id.dateTwoWayGridView);
        assertEquals(7, days.getAdapter().getCount());
        // There are seven days with today at index 3, three before and three after; the right key
        // further down moves the selection to 4, tomorrow.
        assertEquals(3, days.getSelectedItemPosition());
        assertEquals("Today", ((TextView) days.getSelectedView().findViewById(R.id.todayLabel)).getText().toString());

        ListView programmes = epg.findViewById(R.id.epgListView);
        assertEquals(7, programmes.getAdapter().getCount());
        // Opening the guide asks for today's programmes from local midnight, expressed in UTC.
        assertTrue(middleware.asked("/middleware/api/epg-data/get-from-date/news1?from=" + midnightUtc(0)));
        View first = programmes.getAdapter().getView(0, null, programmes);
        assertEquals("Night News", ((TextView) first.findViewById(R.id.epgTitle)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.catchupImageView).getVisibility());
        // The last row that the model marks as now playing is kept, and its row view must show the
        // now label.
        int now = -1;
        for (int i = 0; i < programmes.getAdapter().getCount(); i++) {
            if (((FullEpg) programmes.getAdapter().getItem(i)).isNowPlaying()) now = i;
        }
        assertEquals(View.VISIBLE, programmes.getAdapter().getView(now, null, programmes).findViewById(R.id.now_label).getVisibility());

        programmes.setSelection(2);
        // Runs the selection's queued work so that the description panel shows the programme in
        // row 2.
        middleware.idle();
        assertEquals("Local Stories: today's programme.", ((TextView) epg.findViewById(R.id.epgDescription)).getText().toString());

        days.requestFocus();
        days.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitFor(() -> middleware.asked("/middleware/api/epg-data/get-from-date/news1?from=" + midnightUtc(1)));
        assertEquals(4, days.getSelectedItemPosition());
    }

    @Test
    public void dpadRightOnAFullScreenChannelShowsItsGuideInPlaceOfTheBouquetsAndLeavingHidesIt() {
        GridView grid = live().channelGrid;
        // The first channel is clicked, then centre on the media view opens the full-screen menu,
        // which is found by its tag once it has been added.
        grid.performItemClick(null, 0, 0);
        live().getMediaView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ChannelFullscreenListFragment") != null);
        ChannelFullscreenListFragment menu = (ChannelFullscreenListFragment) main.getSupportFragmentManager().findFragmentByTag("ChannelFullscreenListFragment");
        waitFor(() -> menu.channelGrid.getAdapter() != null);
        menu.channelGrid.requestFocus();
        menu.channelGrid.setSelection(0);

        // Right on the channel grid puts the selected channel's guide in place of the bouquet
        // list.
        menu.channelGrid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        EpgGridView guide = menu.getEpgGrid();
        GridView days = guide.findViewById(R.id.epgDaysGrid);
        GridView programmes = guide.findViewById(R.id.epgListGrid);
        waitFor(() -> programmes.getAdapter() != null);
        assertTrue(guide.isShown());
        assertFalse(menu.getBouquetList().isShown());
        assertEquals(7, days.getAdapter().getCount());
        assertEquals(7, programmes.getAdapter().getCount());

        // Another day chosen in the day column: right goes to its programmes
        days.requestFocus();
        days.setSelection(1);
        // Day position 1 of 7 is two days before today, which sits at 3, so the request starts at
        // midnight two days back.
        waitFor(() -> middleware.asked("/middleware/api/epg-data/get-from-date/news1?from=" + midnightUtc(-2)));
        middleware.idle();
        // Sent through the window's input stages so that focus actually moves from the day column
        // to the programmes.
        remoteKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(programmes.isFocused() && guide.isShown());
        // A tapped programme, not the highlighted one, plays from its recording
        waitFor(() -> programmes.getAdapter().getCount() > 2);
        // The selection stays on row 0 while row 2 is clicked, so the catchup request must carry
        // row 2's start timestamp.
        programmes.setSelection(0);
        com.player.framework.api.v3.model.BaseEpg third = (com.player.framework.api.v3.model.BaseEpg) programmes.getAdapter().getItem(2);
        programmes.performItemClick(null, 2, 2);
        // The catchup player is built from the intent the click started so that it makes its
        // stream request.
        Robolectric.buildActivity(TvPlayerCatchupActivity.class, next(main)).setup();
        waitFor(() -> middleware.asked("/catchup/news1/index-" + third.getStartTimeStamp() + "-"));

        // Moving focus back to the channel grid hides the guide and shows the bouquet list again.
        menu.channelGrid.requestFocus();
        assertFalse(guide.isShown());
        assertTrue(menu.getBouquetList().isShown());
    }

    /** A key from the remote, through the window's input stages, which move the focus. */
    private void remoteKey(int keyCode) {
        android.view.ViewRootImpl window = main.getWindow().getDecorView().getViewRootImpl();
        // Marks the window as focused before the key pair is sent through it.
        window.windowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        middleware.idle();
    }

    @Test
    public void catchupProgrammeOpensThePlayerOnTheChannelsCatchupUrlThatClosesAtTheEnd() throws Exception {
        // A ten-second programme at midnight, so that its recording plays to the end in the test
        middleware.write("epg.json", middleware.read("epg.json").replace("\"start\": \"06:00\"", "\"start\": \"00:00:10\""));
        FullEpgActivity epg = openFullEpgOnFirstChannel();
        ListView programmes = epg.findViewById(R.id.epgListView);
        FullEpg night = (FullEpg) programmes.getAdapter().getItem(0);
        programmes.performItemClick(null, 0, 0);
        Intent intent = next(epg);
        assertEquals(TvPlayerCatchupActivity.class.getName(), intent.getComponent().getClassName());

        TvPlayerCatchupActivity player = Robolectric.buildActivity(TvPlayerCatchupActivity.class, intent).setup().get();
        // The catchup path is index-start-duration.m3u8, where the duration is end minus start: a
        // programme from S to S+10 gives index-S-10.m3u8.
        String url = "/catchup/news1/index-" + night.getStartTimeStamp() + "-" + (night.getEndTimeStamp() - night.getStartTimeStamp()) + ".m3u8";
        waitFor(() -> middleware.asked(url));
        assertEquals("City News", ((TextView) player.getMediaView().findViewById(R.id.channelName)).getText().toString());
        // The player must finish itself once the recording ends; up to a minute is allowed.
        waitFor(player::isFinishing, 60000);
    }

    @Test
    public void channelWithoutCatchupOrAProgrammeToComeOpensNothing() {
        // The second channel's guide opens, but clicking its first programme must start nothing.
        live().channelGrid.setSelection(1);
        live().channelGrid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        FullEpgActivity epg = Robolectric.buildActivity(FullEpgActivity.class, next(main)).setup().get();
        // Down from the days before the programmes have come
        epg.findViewById(R.id.dateTwoWayGridView).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        middleware.idle();
        ListView programmes = epg.findViewById(R.id.epgListView);
        waitFor(() -> programmes.getAdapter() != null);
        // After the queued work has run, no activity may have been started.
        programmes.performItemClick(null, 0, 0);
        middleware.idle();
        assertNull(shadowOf(epg).getNextStartedActivity());
    }
}
