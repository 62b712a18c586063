/*
 * Tests the live screen's menu dialog under Robolectric: the parental lock, channel sorting and
 * audio track choice, each against the local middleware server. Each test starts its own server,
 * goes through the app's start into MainActivity and waits for the live preview to have a stream.
 * Robolectric records started activities instead of launching them. The helpers therefore take the
 * next started Intent and build that dialog activity themselves, then drive it by clicks. The
 * @After method stops the server once the test is done.
 */
package com.calroria.imove;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.dialog.LiveStreamSortDialog;
import com.calroria.imove.view.activity.dialog.MenuDialog;
import com.calroria.imove.view.activity.dialog.ParentUnlockDialog;
import com.calroria.imove.view.activity.dialog.TracksDialog;
import com.calroria.imove.view.fragment.ChannelsFragment;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.view.mediaview.MediaViewTrack;
import com.player.framework.view.mediaview.TvMediaView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calroria.imove.LiveTvTest.channels;
import static com.calroria.imove.LiveTvTest.rows;
import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The television landscape qualifiers make Robolectric pick the app's TV layouts, which hold the
 * grids and buttons these tests look up by id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MenuDialogsTest {

    private Middleware middleware;
    private MainActivity main;

    /**
     * Blocks until the preview player holds a stream, so the channel and bouquet lists that menu
     * actions change have already loaded.
     */
    private void start() throws Exception {
        main = middleware.startMainScreen();
        waitFor(() -> live().getMediaView().getStream() != null);
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }

    /**
     * Relies on the live fragment being the first fragment of the main activity; another fragment
     * there would make the cast throw.
     */
    private ChannelsFragment live() {
        return (ChannelsFragment) main.getSupportFragmentManager().getFragments().get(0);
    }


    /**
     * The MENU key on the channel grid makes MainActivity start the menu dialog; next() polls
     * until that Intent is recorded, and setup() takes the built dialog through create, start and
     * resume.
     */
    private MenuDialog openMenu() {
        GridView grid = live().channelGrid;
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Intent menu = next(main);
        assertEquals(MenuDialog.class.getName(), menu.getComponent().getClassName());
        return Robolectric.buildActivity(MenuDialog.class, menu).setup().get();
    }

    /**
     * Each call opens a fresh menu and unlock dialog, then idles the main looper so the work the
     * OK click posts, such as a toast, has run before the caller asserts.
     */
    private void unlockWith(String password) {
        MenuDialog menu = openMenu();
        menu.findViewById(R.id.btnParentLock).performClick();
        ParentUnlockDialog unlock = Robolectric.buildActivity(ParentUnlockDialog.class, next(menu)).setup().get();
        ((EditText) unlock.findViewById(R.id.Password_edittext)).setText(password);
        unlock.findViewById(R.id.okButton).performClick();
        middleware.idle();
    }

    /**
     * The "All" row shows the bouquets have arrived from the server; only then does the grid hold
     * the loaded channels.
     */
    private List<String> allChannelsOfNews() {
        ListView bouquets = live().getBouquetList();
        waitFor(() -> rows(bouquets).contains("All"));
        return channels(live().channelGrid);
    }

    @Test
    public void parentalLockOpensOnlyWithThePasswordAndShowsLockedChannelsUntilLockedAgain() throws Exception {
        middleware = Middleware.start();
        start();
        assertFalse(allChannelsOfNews().contains("Night Club TV"));
        // An empty password is refused with a toast, and the lock stays on.
        unlockWith("");
        assertEquals("Invalid Password. Please try again.", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the app-wide lock flag set.
        unlockWith("1234");
        assertTrue(App.mIsParentLocked);

        // With the data as copied, 8989 is the password that unlocks; the next test shows the
        // server's value decides this.
        unlockWith("8989");
        waitFor(() -> channels(live().channelGrid).contains("Night Club TV"));
        // Unlocking also brings back the hidden "Late Night" bouquet as the third row.
        assertEquals(List.of("News", "All", "Late Night", "Local", "World", "Sports"), rows(live().getBouquetList()));

        // While unlocked, the menu's lock button locks again at once, with no dialog to build, and
        // the locked channel and bouquet disappear.
        openMenu().findViewById(R.id.btnParentLock).performClick();
        waitFor(() -> !channels(live().channelGrid).contains("Night Club TV"));
        assertFalse(rows(live().getBouquetList()).contains("Late Night"));
    }

    @Test
    public void theServersParentPasswordIsTheOneThatUnlocks() throws Exception {
        middleware = Middleware.start();
        // The device's password on the server, as the settings would have set it before
        boolean[] set = new boolean[1];
        // The new password goes through the app's own API to the running server, before the main
        // screen starts.
        App.get().getApiFactory().updateParentPassword("4321", new ApiListenerV3() {
            @Override
            public void onUpdateParentPassword(String s) {
                set[0] = true;
            }
        });
        waitFor(() -> set[0]);
        start();
        // Once the server holds 4321, the 8989 that unlocked in the previous test is refused.
        unlockWith("8989");
        assertTrue(App.mIsParentLocked);
        unlockWith("4321");
        // Polls while running the looper, rather than asserting right away, until the lock flag
        // clears.
        waitFor(() -> !App.mIsParentLocked);
    }

    @Test
    public void sortDialogReordersTheGridAndOkKeepsTheChoice() throws Exception {
        middleware = Middleware.start();
        start();
        // The sort dialog is started by MainActivity, not by the menu dialog, so its Intent is
        // taken from main.
        openMenu().findViewById(R.id.btnSort).performClick();
        Intent sortIntent = next(main);
        LiveStreamSortDialog sort = Robolectric.buildActivity(LiveStreamSortDialog.class, sortIntent).setup().get();
        GridView options = sort.findViewById(R.id.optionsGridView);

        // Each item click reorders the live grid at once, without OK. Clicking option 1 gives
        // names descending (World Report first); clicking it again flips to ascending (Business
        // Daily first).
        options.performItemClick(null, 1, 1);
        waitFor(() -> channels(live().channelGrid).equals(List.of("World Report", "Weather Now", "City News", "Business Daily")));
        options.performItemClick(null, 1, 1);
        waitFor(() -> channels(live().channelGrid).equals(List.of("Business Daily", "City News", "Weather Now", "World Report")));
        // Option 0 gives a different order, and a second click on it reverses that order: Business
        // Daily, World Report, Weather Now, City News becomes City News, Weather Now, World
        // Report, Business Daily.
        options.performItemClick(null, 0, 0);
        waitFor(() -> channels(live().channelGrid).equals(List.of("Business Daily", "World Report", "Weather Now", "City News")));
        options.performItemClick(null, 0, 0);
        waitFor(() -> channels(live().channelGrid).equals(List.of("City News", "Weather Now", "World Report", "Business Daily")));

        // Switching back to option 1 orders names descending again, and this is the choice the OK
        // button keeps.
        options.performItemClick(null, 1, 1);
        sort.findViewById(R.id.btnOk).performClick();
        // Robolectric does not return results between hand-built activities, so the sort dialog's
        // result code and Intent are handed to main as its answer to the sort Intent.
        shadowOf(main).receiveResult(sortIntent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        // The kept choice is stored on the activity as option position 1 with descending type, and
        // the grid keeps the descending order.
        assertEquals(1, main.ORDER_BY);
        assertEquals(LiveStreamSortDialog.ORDER_TYPE_DESC, main.ORDER_TYPE);
        assertEquals(List.of("World Report", "Weather Now", "City News", "Business Daily"), channels(live().channelGrid));
    }

    @Test
    public void tracksDialogSaysThereAreNoneOrSwitchesThePreviewToTheChosenTrack() throws Exception {
        middleware = Middleware.start();
        start();
        // The preview has no audio tracks yet, so the dialog shows a toast while it is set up.
        openMenu().findViewById(R.id.btnAudioTracks).performClick();
        Robolectric.buildActivity(TracksDialog.class, next(main)).setup();
        assertEquals("NO Tracks Found!", ShadowToast.getTextOfLatestToast());

        // Two audio languages, as a stream with them would give the preview player
        TvMediaView media = live().getMediaView();
        // One track group holding two AAC formats, English and French, which both tracks below
        // share.
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup(
                new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage("en").build(),
                new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage("fr").build()));
        // Adding tracks straight to the preview's list lets the dialog find them without a stream
        // that carries them.
        media.getAudioTracks().add(new MediaViewTrack(2, groups, 0, 0, 1, "en"));
        media.getAudioTracks().add(new MediaViewTrack(2, groups, 0, 1, 1, "fr"));
        openMenu().findViewById(R.id.btnAudioTracks).performClick();
        TracksDialog tracks = Robolectric.buildActivity(TracksDialog.class, next(main)).setup().get();
        GridView list = tracks.findViewById(R.id.optionsGridView);
        // One row per track in the preview's audio list.
        assertEquals(2, list.getAdapter().getCount());
        // Choosing position 1 switches the preview to the French track and closes the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("fr", media.getCurrentAudioTrack().getLabel());
        assertTrue(tracks.isFinishing());
    }
}
