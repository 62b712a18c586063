/*
 * Robolectric tests that put the framework's lists, menus, legends, media views, media
 * controllers, unlock dialog and recycler adapter into a freshly set-up FragmentActivity. Each
 * test drives them with clicks, key events, touch events or idle time, then asserts on the rows,
 * focus, visibility and callbacks that result. Each test builds its own host through host().
 * Listeners record into local lists or one-element arrays, which the assertions then read.
 * inMediaView and laidOut put a controller or a RecyclerView on screen first, and text() reads any
 * row or label that is a TextView.
 */
package com.player.framework.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.adapter.BaseRecyclerViewAdapter;
import com.player.framework.ui.dialog.ParentUnlockDialog;
import com.player.framework.view.bouquetview.BouquetListener;
import com.player.framework.view.bouquetview.BouquetView;
import com.player.framework.view.legendview.LegendView;
import com.player.framework.view.mediaview.MediaGestureListener;
import com.player.framework.view.mediaview.MediaView;
import com.player.framework.view.mediaview.MediaViewTrack;
import com.player.framework.view.mediaview.MobileMediaView;
import com.player.framework.view.mediaview.mediaViewController.BaseMediaViewController;
import com.player.framework.view.mediaview.mediaViewController.MediaViewControllerEpg;
import com.player.framework.view.mediaview.mediaViewController.MediaViewControllerPlayback;
import com.player.framework.view.mediaview.mediaViewController.MediaViewTrackAdapter;
import com.player.framework.view.staggeredView.StaggeredView;
import com.player.framework.view.tvmenuview.TvMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calroria.imove.Middleware.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The framework's controls that the app does not use, built and driven as an app on the framework would. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkControlsTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so views set as its
     * content are attached to a window and can take focus and run posted work.
     */
    private static Activity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The cast throws ClassCastException for a view that is not a TextView, which fails the
     * calling test at that point.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** One of the app's bouquets, shown by its name in a plain list row. */
    static class Named extends LiveBouquet {
        Named(String name) {
            setName(name);
        }

        /**
         * ArrayAdapter with simple_list_item_1 fills each row with the item's toString(), so a row
         * reads exactly the bouquet's name.
         */
        @Override
        public String toString() {
            return getName();
        }
    }

    /**
     * Each name becomes one Named item, in order, so adapter position i shows names[i].
     */
    private static BaseAdapter names(Activity activity, String... names) {
        List<Named> items = new ArrayList<>();
        for (String name : names) items.add(new Named(name));
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
    }

    @Test
    public void bouquetViewOpensSubBouquetsOnClickAndReportsEachBouquetClicked() {
        Activity host = host();
        BouquetView view = new BouquetView(host);
        host.setContentView(view);
        List<int[]> clicks = new ArrayList<>();
        view.setListener(new BouquetListener() {
            @Override
            public void onBouquetClicked(int bouquet, int subBouquet) {
                clicks.add(new int[]{bouquet, subBouquet});
            }

            @Override
            public void onBouquetSelected(int bouquet, int subBouquet) {
            }

            @Override
            public BaseAdapter getBouquetAdapter() {
                return names(host, "News", "Sports", "Music");
            }

            @Override
            public BaseAdapter getSubBouquetAdapter(int bouquet) {
                return names(host, "All", "Local " + bouquet);
            }
        });
        // The header with id lblListHeader is expected to show the opened bouquet's name once
        // level 2 is shown, as checked with "Music" below.
        view.setSubBouquetTitleView(R.layout.template_bouquet, R.id.lblListHeader);
        // DPAD_UP is registered as the key that returns one level; the dispatch further down
        // relies on this and is expected to report the key as handled.
        view.addPrevLevelKey(KeyEvent.KEYCODE_DPAD_UP);
        view.refresh();
        assertEquals("Music", text(view.getViewAt(2)));

        view.getViewAt(2).performClick();
        // Levels count from 1, so opening Music's sub-bouquets moves the view to level 2, where
        // row 1 is the second sub-bouquet, "Local 2".
        assertEquals(2, view.getCurrentLevel());
        assertEquals("Local 2", text(view.getViewAt(1)));
        assertEquals("Music", text(view.findViewById(R.id.lblListHeader)));
        view.getViewAt(1).performClick();
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertEquals(1, view.getCurrentLevel());
        view.getViewAt(0).performClick();

        StringBuilder reported = new StringBuilder();
        for (int[] click : clicks) reported.append(Arrays.toString(click));
        // Three clicks give four reports. A [0, -1] entry is expected first. Opening Music reports
        // [2, 0], the click on its second row reports [2, 1], and opening News after going back
        // reports [0, 0].
        assertEquals("[0, -1][2, 0][2, 1][0, 0]", reported.toString());
        // Clicking News opened level 2 again, now built from getSubBouquetAdapter(0).
        assertEquals("Local 0", text(view.getViewAt(1)));
    }

    @Test
    public void tvMenuShowsItemsReportsClicksAndGoesBack() {
        Activity host = host();
        LinearLayout root = new LinearLayout(host);
        View back = new View(host);
        back.setId(View.generateViewId());
        back.setFocusable(true);
        TvMenuView menu = new TvMenuView(host);
        root.addView(back);
        root.addView(menu);
        host.setContentView(root);
        List<String> clicked = new ArrayList<>();
        // Rows come from template_subboquet, and their label is lblListItem, which the click
        // listener reads back.
        menu.setupResources(R.layout.template_subboquet, R.id.lblListItem);
        // The back key is expected to move focus to the view with this id; that view is made
        // focusable above so it can take focus.
        menu.setBackView(back.getId());
        menu.setOnItemClickListener(v -> clicked.add(text(v.findViewById(R.id.lblListItem))));

        menu.setItems(new ArrayList<>(Arrays.asList(TvMenuView.MENU_EPG, TvMenuView.MENU_FAVORITE)));
        assertEquals(2, menu.getChildCount());
        // After setItems the first row is expected to hold focus without any key press.
        assertTrue(menu.getChildAt(0).hasFocus());
        menu.getChildAt(1).performClick();
        assertEquals(Arrays.asList(TvMenuView.MENU_FAVORITE), clicked);
        // Besides moving focus to the back view, the back key is expected to empty the menu, as
        // the child count of 0 shows.
        assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(back.hasFocus());
        assertEquals(0, menu.getChildCount());
    }

    @Test
    public void staggeredViewShowsEveryItemOfItsAdapterInColumns() {
        Activity host = host();
        StaggeredView grid = new StaggeredView(host);
        host.setContentView(grid);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) items.add("Film " + i);
        int[] clicked = {-1};
        // A one-element array lets the lambda write the clicked position; -1 stands until a click
        // arrives.
        grid.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        grid.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, items));

        assertEquals(12, grid.getAdapter().getCount());
        // The grid's first child holds one view per adapter item, so all 12 films are present, not
        // only those that fit on screen.
        ViewGroup layout = (ViewGroup) grid.getChildAt(0);
        assertEquals(12, layout.getChildCount());
        // five columns, filled in turn: item 6 sits under item 1
        FrameLayout.LayoutParams first = (FrameLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
        FrameLayout.LayoutParams below = (FrameLayout.LayoutParams) layout.getChildAt(6).getLayoutParams();
        assertEquals(first.leftMargin, below.leftMargin);
        // A gap of 5 pixels is expected between rows. Each item is placed by the margins of its
        // FrameLayout.LayoutParams, so item 6's top is item 1's top plus item 1's height plus 5.
        assertEquals(first.topMargin + first.height + 5, below.topMargin);
        layout.getChildAt(6).performClick();
        assertEquals(6, clicked[0]);
    }

    @Test
    public void legendViewDrawsABoxAndCaptionPerLegend() {
        Activity host = host();
        LegendView legends = new LegendView(host);
        host.setContentView(legends);
        legends.addLegend(LegendView.LEGEND_EPG);
        legends.addLegend(LegendView.LEGEND_RECALL);
        assertEquals(2, legends.getChildCount());

        legends.removeLegend(LegendView.LEGEND_EPG);
        // Removing LEGEND_EPG leaves LEGEND_RECALL as the only child, now at index 0.
        ViewGroup item = (ViewGroup) legends.getChildAt(0);
        assertEquals(1, legends.getChildCount());
        assertEquals("0", text(item.getChildAt(0)));
        // The box is expected to have a ColorDrawable background of opaque ARGB 0xffd62273, and
        // the caption beside it shows the legend constant itself.
        assertEquals(0xffd62273, ((ColorDrawable) item.getChildAt(0).getBackground()).getColor());
        assertEquals(LegendView.LEGEND_RECALL, text(item.getChildAt(1)));
    }

    @Test
    public void mobileMediaViewTurnsFlingsAndTapsIntoGestures() {
        Activity host = host();
        MobileMediaView media = new MobileMediaView(host);
        host.setContentView(media);
        List<String> gestures = new ArrayList<>();
        media.addOnGestureListener(new MediaGestureListener() {
            public void onSwipeUp(float x, float y) { gestures.add("up"); }
            public void onSwipeDown(float x, float y) { gestures.add("down"); }
            public void onSwipeRight(float x, float y) { gestures.add("right " + x); }
            public void onSwipeLeft(float x, float y) { gestures.add("left " + x); }
            public void onClick() { gestures.add("click"); }
            public void onLongClick() { gestures.add("long"); }
        });

        long t = SystemClock.uptimeMillis();
        // The first gesture moves 200 pixels left in 20 ms while drifting only 10 pixels down, so
        // it is expected to count as a left swipe, with 400.0 as its x argument.
        media.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        media.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 205, 0));
        media.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 210, 0));
        // The second gesture presses and lifts at one point 50 ms apart, with no move, and is
        // expected to count as a single click.
        media.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        media.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(Arrays.asList("left 400.0", "click"), gestures);
    }

    /** The controller with its layout in a media view on the screen, hiding after these seconds. */
    private static <T extends BaseMediaViewController> T inMediaView(Activity host, T controller, int layout, int seconds) {
        MediaView media = new MediaView(host);
        host.setContentView(media);
        controller.setLayout(layout);
        controller.setMediaView(media);
        // The timeout is in seconds. The tests wait past it: 600 plus 2000 ms for a 2-second
        // controller, and 1100 ms for a 1-second one.
        controller.setTimeout(seconds);
        return controller;
    }

    /** A vertical list on the screen, laid out with this adapter's rows. */
    private static RecyclerView laidOut(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // measure(0, 0) passes UNSPECIFIED specs. layout then gives the list 400 by 400 pixels, so
        // the adapter binds its rows at once and getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        return list;
    }

    @Test
    public void epgControllerShowsChannelAndProgrammeThenHidesAfterItsTimeout() {
        Activity host = host();
        MediaViewControllerEpg controller = inMediaView(host, new MediaViewControllerEpg(host), R.layout.layout_media_view_controller_epg, 2);

        List<View> clicked = new ArrayList<>();
        // The listener receives the clicked button, so the list should hold exactly the btnEpg
        // view.
        controller.setOnButtonClickListener(clicked::add);
        controller.findViewById(R.id.btnEpg).performClick();
        assertEquals(Arrays.asList(controller.findViewById(R.id.btnEpg)), clicked);

        controller.setInfo(R.drawable.default_channel, "City News");
        // setInfo alone leaves the programme title at its empty-EPG text until setEpgInfo supplies
        // one.
        assertEquals("No EPG available.", text(controller.findViewById(R.id.epgTitle)));
        controller.setEpgInfo("Morning News", "06:00 AM - 09:00 AM", 40);
        controller.show();
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals("City News", text(controller.findViewById(R.id.channelName)));
        assertEquals("Morning News", text(controller.findViewById(R.id.epgTitle)));
        assertEquals(40, ((ProgressBar) controller.findViewById(R.id.epgProgress)).getProgress());
        // With no video tracks known, the bitrate button is expected to read "Auto".
        assertEquals("Auto", text(controller.findViewById(R.id.btnBitrate)));
        // Focus is expected to reach the bitrate button once 600 ms have been idled. The
        // controller should still show at that point, since 600 ms is inside its 2-second timeout.
        idleFor(600);
        assertTrue(controller.findViewById(R.id.btnBitrate).hasFocus());
        idleFor(2000);
        assertEquals(View.GONE, controller.getVisibility());

        // Before any stream the video button has nothing to list, and the length is 0
        MediaView media = (MediaView) controller.getParent();
        controller.show();
        controller.findViewById(R.id.btnBitrate).performClick();
        assertEquals(0, media.getStreamLengthInSeconds());
        // A video track picked on one stream is not looked for among the next stream's fewer ones
        media.isPlaying();
        media.getVideoTracks().addAll(Arrays.asList(new MediaViewTrack("Auto"), new MediaViewTrack("1280 × 720"), new MediaViewTrack("1920 × 1080")));
        // The tag on the bitrate button holds the chosen track's index; 2 points at "1920 × 1080"
        // among the three tracks.
        controller.findViewById(R.id.btnBitrate).setTag(2);
        controller.setInfo(R.drawable.default_channel, "Goal TV");
        // Clearing positions 1 and 2 leaves only "Auto". Index 2 no longer exists in a one-track
        // list, so the next show() is expected to fall back to the first track.
        media.getVideoTracks().subList(1, 3).clear();
        controller.show();
        assertEquals("Auto", controller.getSelectedVideoTrack().getLabel());

        // the controller's track menu shortens video labels to their height and keeps the others
        RecyclerView tracks = laidOut(host, new MediaViewTrackAdapter(host, new ArrayList<>(Arrays.asList(
                new MediaViewTrack("Auto"), new MediaViewTrack("1280 × 720, 2.5 Mbps"), new MediaViewTrack("eng")))));
        // "1280 × 720, 2.5 Mbps" is expected to show as "720p", while "eng" has no size and is
        // left as it is.
        assertEquals("720p", text(tracks.getChildAt(1).findViewById(R.id.trackName)));
        assertEquals("eng", text(tracks.getChildAt(2).findViewById(R.id.trackName)));
    }

    @Test
    public void mediaViewGoesFullScreenInAThemedContextAndATvOneTakesKeysWithItsListenerCleared() {
        Activity host = host();
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        // The view gets a ContextThemeWrapper around the activity rather than the activity itself,
        // and setFullScreen(true) is still expected to take effect.
        MediaView media = new MediaView(new android.view.ContextThemeWrapper(host, android.R.style.Theme_DeviceDefault));
        frame.addView(media);
        media.setFullScreen(true);
        assertTrue(media.isFullScreen());

        com.player.framework.view.mediaview.TvMediaView tv = new com.player.framework.view.mediaview.TvMediaView(host);
        host.setContentView(tv);
        // No assertion follows: with the key listener cleared, DPAD_CENTER only has to pass
        // through dispatchKeyEvent without throwing.
        tv.setOnKeyListener(null);
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void playbackControllerWithoutTrackButtonsShowsAndHides() {
        Activity host = host();
        MediaViewControllerPlayback controller = inMediaView(host, new MediaViewControllerPlayback(host), R.layout.layout_media_view_controller_vod, 1);

        controller.show();
        assertEquals(View.VISIBLE, controller.getVisibility());
        // This vod layout has no track buttons, and the selected video track is still expected to
        // be "Auto".
        assertEquals("Auto", controller.getSelectedVideoTrack().getLabel());
        idleFor(1100);
        assertEquals(View.GONE, controller.getVisibility());
    }

    @Test
    public void parentUnlockDialogAsksOnlyWhenAPasswordIsSet() {
        Activity host = host();
        int[] unlocked = {0};
        // The callback adds its which argument. With no password stored, show() is expected to
        // call it at once with 1 and to open no dialog, so the count goes from 0 to 1.
        new ParentUnlockDialog(host, (d, which) -> unlocked[0] += which).show();
        assertEquals(1, unlocked[0]);
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

        // Once a parent password is stored, show() opens a dialog that asks for it.
        DataHelper.setParentPassword(host, "8989");
        ParentUnlockDialog dialog = new ParentUnlockDialog(host, (d, which) -> unlocked[0] += which);
        dialog.show();
        assertTrue(dialog.isShowing());
        TextView password = dialog.findViewById(R.id.Password_edittext);
        // A wrong password is expected to raise the toast and leave the count at 1.
        password.setText("1234");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("Invalid Password. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, unlocked[0]);
        password.setText("8989");
        dialog.findViewById(R.id.okButton).performClick();
        // The right password calls back with which 1 again, so the count goes from 1 to 2.
        assertEquals(2, unlocked[0]);
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * A minimal BaseRecyclerViewAdapter over strings. Each row is a bare TextView showing the
     * display item at its position, so it reflects the latest search.
     */
    static class Names extends BaseRecyclerViewAdapter<Names.Holder> {
        static class Holder extends BaseRecyclerViewAdapter.BaseViewHolder {
            Holder(View view) {
                super(view);
            }
        }

        Names(Activity activity, ArrayList<String> names) {
            super(activity, names);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new TextView(mContext));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText((String) getDisplayItems().get(position));
        }

        @Override
        public ArrayList<?> getSearchResult(String keyword) {
            ArrayList<String> found = new ArrayList<>();
            // Only the name is lower-cased, not the keyword. So "news" matches "City News", but
            // "News" would match nothing. The search always runs over getItems(), the full list,
            // so "world" after "news" still looks at all three names.
            for (Object name : getItems()) if (((String) name).toLowerCase().contains(keyword)) found.add((String) name);
            return found;
        }
    }

    @Test
    public void recyclerAdapterSearchShowsTheResultAndClearingRestoresTheList() {
        Activity host = host();
        Names adapter = new Names(host, new ArrayList<>(Arrays.asList("City News", "Goal TV", "World News")));

        adapter.search("news");
        assertEquals(Arrays.asList("City News", "World News"), adapter.getDisplayItems());
        adapter.search("world");
        assertEquals(Arrays.asList("World News"), adapter.getDisplayItems());
        // After the "world" search only one row is laid out, and it reads "World News".
        assertEquals("World News", text(laidOut(host, adapter).getChildAt(0)));
        // Every name contains the empty string, so the expected count of 3 holds whether the base
        // class clears the search or runs it.
        adapter.search("");
        assertEquals(3, adapter.getItemCount());
    }
}
