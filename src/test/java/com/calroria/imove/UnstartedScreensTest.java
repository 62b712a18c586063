/*
 * Builds screens, adapters and views by hand, each hosted in a plain FragmentActivity from host(),
 * and checks what they show and return. Only the showtime test starts the middleware and its main
 * screen before adding the fragment; the others create their data objects in the test, which is
 * why stopMiddleware checks for null. Rows are read through text(), which casts the found view to
 * TextView and so throws when an id names another kind of view.
 */
package com.calroria.imove;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.calroria.imove.adapter.BouquetAdapter_old;
import com.calroria.imove.adapter.EpgAdapter;
import com.calroria.imove.adapter.SeriesSeasonAdapter;
import com.calroria.imove.custom.MainNavigationView;
import com.calroria.imove.databinding.ActivityTvSingleSeriesOldBinding;
import com.calroria.imove.view.activity.ParentUnlockDialog_old;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.calroria.imove.view.activity.VodCategoryActivity;
import com.calroria.imove.view.activity.dialog.VodOrderDialog;
import com.calroria.imove.view.fragment.ShowtimeFragment;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.api.v3.model.Episode;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.api.v3.model.Season;
import com.player.framework.api.v3.model.SubBouquet;
import com.player.framework.helper.DataHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static com.calroria.imove.Middleware.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's screens, adapters and views that nothing in the app starts, started as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    private Middleware middleware;

    @After
    public void stopMiddleware() {
        if (middleware != null) middleware.stop();
    }

    private static Activity host() {
        // Returned as Activity; the showtime test casts it back to reach the support fragment
        // manager.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showtimeTileOpensTheVodCategoryWhoseFilmPlays() throws Exception {
        middleware = Middleware.start();
        middleware.startMainScreen();
        FragmentActivity host = (FragmentActivity) host();
        // commitNow adds the fragment before returning, so its tiles can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShowtimeFragment()).commitNow();
        assertEquals("Thriller", text(host.findViewById(R.id.cat_thriller), R.id.txtTitle));
        assertEquals("Crime", text(host.findViewById(R.id.cat_crime), R.id.txtTitle));

        host.findViewById(R.id.cat_crime).performClick();
        // The category intent is read from the host the tile click started it from.
        VodCategoryActivity category = Robolectric.buildActivity(VodCategoryActivity.class, next(host)).setup().get();
        assertEquals("Movies", text(category.getWindow().getDecorView(), R.id.title));
        HorizontalGridView grid = category.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition is null for rows not laid out; position 1, the second
        // item, is.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(TvPlayerVodActivity.class.getName(), next(category).getComponent().getClassName());
        // After one play the history holds only "302".
        assertEquals(Collections.singletonList("302"), DataHelper.getSavedStreams(category, DataHelper.STREAM_TYPE_VOD, DataHelper.KEY_HISTORY));
    }

    @Test
    public void vodOrderDialogMarksTheOrderAndReturnsTheChosenOne() {
        Activity caller = host();
        // newInstance starts the dialog from the caller, which is why next(caller) yields the
        // dialog's intent.
        VodOrderDialog.newInstance(caller, VodOrderDialog.ORDER_BY_YEAR, VodOrderDialog.ORDER_TYPE_ASC);
        VodOrderDialog dialog = Robolectric.buildActivity(VodOrderDialog.class, next(caller)).setup().get();
        GridView options = dialog.findViewById(R.id.optionsGridView);
        assertEquals(4, options.getAdapter().getCount());
        // The order constants are passed as adapter positions, so each also serves as its row
        // index.
        assertEquals(View.VISIBLE, options.getAdapter().getView(VodOrderDialog.ORDER_BY_YEAR, null, options).findViewById(R.id.imgSort).getVisibility());
        assertEquals(View.GONE, options.getAdapter().getView(VodOrderDialog.ORDER_BY_ALPHAPET, null, options).findViewById(R.id.imgSort).getVisibility());

        // The dialog opened ascending, yet after one click on the alphabetical row the result
        // below carries ORDER_TYPE_DESC.
        options.performItemClick(null, VodOrderDialog.ORDER_BY_ALPHAPET, VodOrderDialog.ORDER_BY_ALPHAPET);
        assertEquals(dialog.getString(R.string.order_alpha), text(options.getAdapter().getView(3, null, options), R.id.txtOrderBy));
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isFinishing());
        Intent result = shadowOf(dialog).getResultIntent();
        // A default of -1 makes a missing extra fail rather than pass.
        assertEquals(VodOrderDialog.ORDER_BY_ALPHAPET, result.getIntExtra("ORDER_BY", -1));
        assertEquals(VodOrderDialog.ORDER_TYPE_DESC, result.getIntExtra("ORDER_TYPE", -1));
    }

    @Test
    public void oldBouquetListShowsTheSubBouquetsStoredForAGroup() {
        Activity host = host();
        LiveBouquet news = new LiveBouquet(), sports = new LiveBouquet();
        news.setName("News");
        sports.setName("Sports");
        SubBouquet local = new SubBouquet(), world = new SubBouquet();
        local.setName("Local");
        world.setName("World");
        // Sub-bouquets are stored by group name, so only "News" gets children and "Sports" keeps
        // none.
        BouquetAdapter_old adapter = new BouquetAdapter_old(host, Arrays.asList(news, sports));
        adapter.updateSubBouquets("News", Arrays.asList(local, world));
        ExpandableListView list = new ExpandableListView(host);
        host.setContentView(list);
        list.setAdapter(adapter);
        list.expandGroup(0);

        // A null convertView makes each getGroupView and getChildView call inflate a fresh row.
        assertEquals("Sports", text(adapter.getGroupView(1, false, null, list), R.id.lblListHeader));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("World", text(adapter.getChildView(0, 1, true, null, list), R.id.lblListItem));
        assertEquals(0, adapter.getChildrenCount(1));
    }

    @Test
    public void oldUnlockDialogAcceptsOnlyTheStoredPassword() {
        Activity host = host();
        DataHelper.setParentPassword(host, "8989");
        // A one-element array lets the lambda record the value, since captured locals must be
        // effectively final; 0 means the listener has not run.
        int[] unlocked = {0};
        ParentUnlockDialog_old dialog = new ParentUnlockDialog_old(host, (d, which) -> unlocked[0] = which);
        dialog.show();
        EditText password = dialog.findViewById(R.id.Password_edittext);

        password.setText("1111");
        dialog.findViewById(R.id.okButton).performClick();
        // A wrong password gives the toast and leaves the listener uncalled.
        assertEquals("Invalid Password. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, unlocked[0]);
        password.setText("8989");
        dialog.findViewById(R.id.okButton).performClick();
        // The listener gets 1 as which once the stored password is typed.
        assertEquals(1, unlocked[0]);
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Minutes are offsets from now, so programme("Morning News", -60, 60) runs from an hour ago to
     * an hour ahead and is on now; the title is stored Base64-encoded without line breaks, and the
     * row is expected to show it decoded.
     */
    private static BaseEpg programme(String title, long startMinutes, long endMinutes) {
        BaseEpg epg = new BaseEpg();
        epg.setTitle(Base64.encodeToString(title.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Times are taken when each programme is built, so the hour margins keep each in its slot
        // while the test runs.
        epg.setStart(new Date(System.currentTimeMillis() + startMinutes * 60000));
        epg.setEnd(new Date(System.currentTimeMillis() + endMinutes * 60000));
        return epg;
    }

    @Test
    public void epgRowsShowTitlesTheProgrammeOnNowAndCatchUpOfEndedOnes() {
        Activity host = host();
        ListView list = new ListView(host);
        host.setContentView(list);
        EpgAdapter adapter = new EpgAdapter(host, new ArrayList<>(Arrays.asList(
                programme("Night News", -120, -60), programme("Morning News", -60, 60), programme("Local Stories", 60, 120))), true);
        list.setAdapter(adapter);

        // Expected: the ended row shows the catch-up icon and no now label, the current row shows
        // the now label with catch-up INVISIBLE, and the future row also has catch-up INVISIBLE.
        View ended = adapter.getView(0, null, list), now = adapter.getView(1, null, list), later = adapter.getView(2, null, list);
        assertEquals("Night News", text(ended, R.id.txtEpgTitle));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.imgCatchup).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.txtNow).getVisibility());
        assertEquals(View.VISIBLE, now.findViewById(R.id.txtNow).getVisibility());
        assertEquals(View.INVISIBLE, now.findViewById(R.id.imgCatchup).getVisibility());
        assertEquals(View.INVISIBLE, later.findViewById(R.id.imgCatchup).getVisibility());
    }

    @Test
    public void oldSeriesScreenListsSeasonsWithTheirEpisodes() {
        Activity host = host();
        ActivityTvSingleSeriesOldBinding binding = ActivityTvSingleSeriesOldBinding.inflate(host.getLayoutInflater());
        host.setContentView(binding.getRoot());
        Season first = new Season(), second = new Season();
        first.setId("401s1");
        first.setName("Season 1");
        second.setId("401s2");
        second.setName("Season 2");
        Episode one = new Episode(), two = new Episode();
        one.setName("Episode 1");
        two.setName("Episode 2");
        // Episodes are stored by season id, so "401s1" gets two and "Season 2" none.
        SeriesSeasonAdapter adapter = new SeriesSeasonAdapter(host, Arrays.asList(first, second));
        adapter.updateEpisodes("401s1", Arrays.asList(one, two));
        binding.seriesSeasonsList.setAdapter(adapter);
        binding.seriesSeasonsList.expandGroup(0);

        assertEquals("Season 2", text(adapter.getGroupView(1, false, null, binding.seriesSeasonsList), R.id.lblListHeader));
        assertEquals("Episode 2", text(adapter.getChildView(0, 1, true, null, binding.seriesSeasonsList), R.id.lblListItem));
        assertEquals(0, adapter.getChildrenCount(1));
    }

    @Test
    public void mainNavigationKeepsTheSelectedItemAndReportsClicks() {
        Activity host = host();
        MainNavigationView navigation = new MainNavigationView(host);
        host.setContentView(navigation);
        int[] clicked = {-1};
        // The listener records the clicked position; -1 means no click has been reported.
        navigation.setListener((position, view) -> clicked[0] = position);
        TextView live = navigation.findViewById(R.id.btnLive), vod = navigation.findViewById(R.id.btnVod),
                series = navigation.findViewById(R.id.btnSeries);

        // Index 1 selects the VOD button, drawn in #3FA9F5 while the others stay white.
        navigation.setSelectedItemByIndex(1);
        assertTrue(vod.isSelected());
        assertEquals(Color.parseColor("#3FA9F5"), vod.getCurrentTextColor());
        assertEquals(Color.WHITE, live.getCurrentTextColor());
        series.performClick();
        // The series click reports position 2 yet leaves the selection on VOD.
        assertEquals(2, clicked[0]);
        assertTrue(vod.isSelected());
        assertFalse(series.isSelected());
    }
}
