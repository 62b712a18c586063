/*
 * Shares the bouquet-and-stream browsing behaviour of fragments that pair a two-level bouquet list
 * with a stream grid. On start it wires up the main navigation and the grid, and subclasses call
 * setupBouquetList to attach a BouquetAdapter filled from getBouquets. A click on a bouquet or
 * group records the bouquet and sub-bouquet indexes, moves the row highlight through the static
 * mCurrentClickedBouquetView, rebuilds the grid adapter and calls updateMedia. After a delay the
 * list either jumps to the stream held in mChannelId or selects its first row and focuses the
 * grid.
 */
package com.calroria.imove.view.fragment;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.calroria.imove.App;
import com.calroria.imove.adapter.BouquetAdapter;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.StreamSearchResult;
import com.player.framework.api.v3.model.VodBouquet;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;

import java.util.ArrayList;

import pl.melraro.multilevellistview.ItemInfo;
import pl.melraro.multilevellistview.MultiLevelListView;
import pl.melraro.multilevellistview.OnMultiLevelListItemClickListener;

public abstract class BaseVodFragment extends BaseNavigationFragment {
    /**
     * Static, so one highlighted bouquet row is shared by every instance of every subclass;
     * resetBouquetSelectedItem clears it before another row is marked.
     */
    public static View mCurrentClickedBouquetView;
    private String mChannelId;

    private int prevStreamPosition = -1;

    @Override
    public void onStart() {
        super.onStart();

        setupMainNavigation(getMainNavigationView());

        initStreamGrid();

        getStreamGrid().setOnKeyListener(null);
        // A BACK key-down on the grid moves focus to the main navigation and consumes the event;
        // other keys return false so the grid handles them itself.
        getStreamGrid().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is acted on, so one BACK press triggers one focus move; the
                // matching key-up falls through unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP)
                    return false;

                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    getMainNavigationView().requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Set after initStreamGrid so the adapter is attached to a grid that is already prepared.
        getStreamGrid().setAdapter(getStreamAdapter());
    }

    protected final void setupBouquetList() {

        // Leaf rows go to onItemClicked, and rows that expand into sub-bouquets go to
        // onGroupItemClicked.
        getBouquetList().setOnItemClickListener(new OnMultiLevelListItemClickListener() {
            @Override
            public void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo) {
                prevStreamPosition = -1;
                // A bouquet without sub-bouquets is chosen whole, by its place in the media's full list.
                if (itemInfo.getLevel() == 0) {
                    // Any item that is not a VodBouquet is looked up among the series bouquets.
                    setBouquetIndex(item instanceof VodBouquet ? App.get().getMediaResult().getVodBouquets().indexOf(item)
                            : App.get().getMediaResult().getSeriesBouquets().indexOf(item));
                    // At level 0 the sub-bouquet index resets to 0; at deeper levels only the
                    // sub-bouquet index changes, and the bouquet index stays as onGroupItemClicked
                    // set it when the parent group was opened.
                    setSubBouquetIndex(0);
                } else
                    setSubBouquetIndex(itemInfo.getIdxInLevel());

                // The old highlight is cleared before the clicked row is marked, so at most one
                // row looks selected.
                resetBouquetSelectedItem();

                if (view != null) {
                    view.setSelected(true);
                    view.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                }
                mCurrentClickedBouquetView = view;

                // A fresh adapter picks up the bouquet and sub-bouquet indexes that were just set.
                channelGrid.setAdapter(getStreamAdapter());

                updateMedia();
            }

            @Override
            public void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo) {
                // Unlike a level-0 leaf, a group's bouquet index is its position within the list
                // level, not a lookup in the media's bouquet list.
                setBouquetIndex(itemInfo.getIdxInLevel());

                resetBouquetSelectedItem();

                BouquetAdapter adapter = (BouquetAdapter) parent.getMultiLevelAdapter();
                // Without an adapter the method returns before updateMedia, so the index changes
                // but the media is not refreshed.
                if (adapter == null)
                    return;

                BaseBouquet clickedGroup = (BaseBouquet) item;

                // Load the sub bouquets of a group lazily on its first expansion
                if (adapter.getChildrenCount(clickedGroup.getName()) <= 0)
                    adapter.updateSubBouquets(clickedGroup.getName(), clickedGroup.getSubBouquets());

                updateMedia();
            }
        });

        BouquetAdapter adapter = new BouquetAdapter(getActivity());
        getBouquetList().setMultiLevelAdapter(adapter);
        adapter.setDataItems(getBouquets());

        // Runs 200 ms later; when no channel id is set, the grid is focused on its first cell
        // after another 100 ms, 300 ms in total.
        getBouquetList().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChannelId != null)
                    viewSearchResult(mChannelId, getBouquetList());
                else {
                    getBouquetList().setSelectedItem(0, 0);
                    channelGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            channelGrid.setSelection(0);
                            channelGrid.requestFocus();
                        }
                    }, 100);
                }
            }
        }, 200);
    }

    public abstract LinearLayout getMainNavigationView();

    public abstract ArrayList<? extends BaseBouquet> getBouquets();

    @Override
    public void onFavButtonClick(BaseStream stream, int position) {

        // Each stream type toggles under its own preference key; a stream of any other type
        // changes nothing, but the grid is still redrawn.
        if (stream instanceof LiveStream)
            DataHelper.toggleFavorite(getActivity(), ((LiveStream) stream).getId(), "LIVE_STREAM_PREFS");

        else if (stream instanceof VodStream)
            DataHelper.toggleFavorite(getActivity(), ((VodStream) stream).getId(), "VOD_STREAM_PREFS");

        else if (stream instanceof Series)
            DataHelper.toggleFavorite(getActivity(), ((Series) stream).getId(), "SERIES_STREAM_PREFS");

        ((ArrayAdapter) getStreamGrid().getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onMediaUpdated() {
        // The refresh is skipped when no grid is present.
        if (getStreamGrid() != null)
            getStreamGrid().setAdapter(getStreamAdapter());
    }

    private void resetBouquetSelectedItem() {
        if (mCurrentClickedBouquetView != null) {
            mCurrentClickedBouquetView.setSelected(false);
            mCurrentClickedBouquetView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mCurrentClickedBouquetView = null;
        }
    }

    private void viewSearchResult(String streamId, MultiLevelListView multiLevelListView) {
        // With no location found, nothing is selected and no delayed click is scheduled.
        final StreamSearchResult result = App.get().getApiExtractor().getLiveStreamLocation(streamId);

        if (result == null)
            return;

        setBouquetIndex(result.BouquetIndex);
        setSubBouquetIndex(result.SubBouquetIndex);
        setStreamIndex(result.StreamIndex);

        multiLevelListView.setSelectedItem(getBouquetIndex(), 0);

        // After 600 ms the grid scrolls to the found stream, takes focus and performs the item
        // click twice at that position.
        channelGrid.postDelayed(new Runnable() {
            @Override
            public void run() {

                channelGrid.setSelection(result.StreamIndex);
                channelGrid.requestFocus();

                channelGrid.performItemClick(null, result.StreamIndex, result.StreamIndex);
                channelGrid.performItemClick(null, result.StreamIndex, result.StreamIndex);
            }
        }, 600);
    }
}
