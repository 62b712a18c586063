/*
 * Shows a full-screen live channel picker with a multi-level bouquet list, a channel grid and an
 * EPG grid, all keyed by the bouquet, sub-bouquet and stream indices kept in
 * BaseFullScreenFragment. Clicking a sub-bouquet stores its index and highlights its row through
 * the static ChannelsFragment.mCurrentClickedBouquetView, which both fragments share. It then
 * rebuilds the channel grid from getStreamAdapter and reselects the channel playing in the
 * ChannelsFragment media view. Clicking a channel plays it in that media view and records it in
 * history, and prevStreamPosition stops a repeat click on the same position from restarting
 * playback. Views are found in onCreateView and wired in onViewCreated, so that order must hold.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.BouquetAdapter;
import com.calroria.imove.adapter.ChannelsAdapter;
import com.calroria.imove.custom.EpgGridView;
import com.calroria.imove.view.activity.FullEpgActivity;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.dialog.MenuDialog;
import com.calroria.imove.view.activity.dialog.ParentUnlockDialog;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.SubBouquet;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.tvgridview.TvGridView;

import java.util.ArrayList;

import pl.melraro.multilevellistview.ItemInfo;
import pl.melraro.multilevellistview.MultiLevelListView;
import pl.melraro.multilevellistview.OnMultiLevelListItemClickListener;

public class ChannelFullscreenListFragment extends BaseFullScreenFragment {
    /**
     * -1 means no position has been played from this fragment, so the first click in
     * onStreamGridClick always passes the repeat check.
     */
    private int prevStreamPosition = -1;
    MultiLevelListView bouquetList;
    EpgGridView epgGrid;
    LinearLayout layoutChannels;
    TextView txtBouquetName;
    private boolean firstBouquetLoad = true;

    /**
     * Stores the starting position and whether onResume should click the stored stream by itself.
     */
    public ChannelFullscreenListFragment(int bouquetIndex, int subBouquetIndex, int streamIndex, boolean autoPlay) {
        setBouquetIndex(bouquetIndex);
        setSubBouquetIndex(subBouquetIndex);
        setStreamIndex(streamIndex);
        setAutoPlayStream(autoPlay);
    }

    public ChannelFullscreenListFragment() {
    }

    @Override
    public MultiLevelListView getBouquetList() {
        return bouquetList;
    }

    @Override
    public GridView getStreamGrid() {
        return channelGrid;
    }

    @Override
    public ArrayAdapter<?> getStreamAdapter() {
        // Builds a new adapter on every call from the current bouquet and sub-bouquet indices. A
        // grid given this adapter starts without the previous adapter's selected channel id.
        return new ChannelsAdapter(getActivity(), App.get().getApiExtractor().extractLiveStreams(getBouquetIndex(), getSubBouquetIndex()));
    }

    @Override
    public void onStreamGridClick(BaseStream stream, int prevStreamPosition) {
        // The parameter shadows the field. Equal values mean the same position was clicked again;
        // for example, field 3 and a click at 3 return here without replaying.
        if (prevStreamPosition == this.prevStreamPosition) {
            return;
        }
        ChannelsFragment channelsFragment = getChannelsFragment();
        channelsFragment.getMediaView().playStream(new MediaViewStream(stream.getId(), stream.getName(), stream.getUrl()));
        // Applies the position to the ChannelsFragment's own grid, which keeps its selection in
        // step with this one.
        channelsFragment.channelGrid.setSelection(prevStreamPosition);
        ((ChannelsAdapter) channelGrid.getAdapter()).setSelectedChannelId(stream.getId());
        DataHelper.addHistory(getContext(), stream.getId(), "LIVE_STREAM_PREFS");
        // Stored last, so if a call above throws, the old position stays and the next click at
        // that position is not skipped.
        this.prevStreamPosition = prevStreamPosition;
    }

    @Override
    public void onFavButtonClick(BaseStream stream, int position) {
        // Only redraws the current adapter so the favorite marks update; the stream list itself is
        // not rebuilt.
        DataHelper.toggleFavorite(getActivity(), stream.getId(), "LIVE_STREAM_PREFS");
        ((ArrayAdapter) getStreamGrid().getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onEpgButtonClick(BaseStream stream, int position) {
        // The cast assumes the grid holds LiveStream items.
        FullEpgActivity._newInstance(getContext(), (LiveStream) stream);
    }

    @Override
    public EpgGridView getEpgGrid() {
        return epgGrid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are used by the setup methods in onViewCreated, which therefore
        // must run after this.
        View view = inflater.inflate(R.layout.fragment_channel_fullscreen_list, container, false);

        bouquetList = view.findViewById(R.id.bouquetList);
        layoutChannels = view.findViewById(R.id.layoutChannels);
        channelGrid = view.findViewById(R.id.channelGrid);
        epgGrid = view.findViewById(R.id.epgGrid);
        txtBouquetName = view.findViewById(R.id.txtBouquetName);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With autoplay, -1 lets the delayed click from onResume play the stream. Without it, the
        // stored stream index counts as already playing, so clicking that position again does
        // nothing.
        if (getAutoPlayStream()) {
            prevStreamPosition = -1;
        } else {
            prevStreamPosition = getStreamIndex();
        }

        initStreamGrid();

        setupChannelGrid();
        setupEpgGrid();
        setupEpgGridClick();
        setupBouquetList();
        registerMenuFavOrderReceiver();
        registerParentLockReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so while autoPlay stays set, each return to the fragment clicks
        // the stored stream index again after one second.
        channelGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getAutoPlayStream()) {
                    channelGrid.performItemClick(null, getStreamIndex(), 0);
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterMenuFavOrderReceiver();
    }

    private void setupBouquetList() {
        bouquetList.setOnItemClickListener(new OnMultiLevelListItemClickListener() {
            @Override
            public void onItemClicked(pl.melraro.multilevellistview.MultiLevelListView parent, View mCurrentClickedBouquetView, Object item, ItemInfo itemInfo) {
                // Returns before any state changes, since later steps use the ChannelsFragment
                // media view.
                if (getChannelsFragment() == null) return;

                // Reset so the first channel click in the new sub-bouquet plays, even at the same
                // position as before.
                prevStreamPosition = -1;

                firstBouquetLoad = false;
                // The sub-bouquet's index in its bouquet's full list, which the lock may hide
                // rows of.
                setSubBouquetIndex(((BaseBouquet) item).getOriginalIndex());

                // Clears the old highlight before marking the new row. Because the reference is
                // static and shared, this also clears a row highlighted from ChannelsFragment.
                resetBouquetSelectedItem();

                if (mCurrentClickedBouquetView != null) {
                    mCurrentClickedBouquetView.setSelected(true);

                    // Semi-transparent highlight colour; resetBouquetSelectedItem sets it back to
                    // transparent.
                    mCurrentClickedBouquetView.setBackgroundColor(Color.parseColor("#663FA9F5"));
                    ChannelsFragment.mCurrentClickedBouquetView = mCurrentClickedBouquetView;
                }


                // Swaps in the channels of the newly chosen sub-bouquet.
                channelGrid.setAdapter(getStreamAdapter());

                if (channelGrid.getAdapter() != null) {

                    ChannelsFragment channelsFragment = getChannelsFragment();
                    // The grid jumps to the playing channel only when a stream is set in the media
                    // view; otherwise no selection is applied.
                    if (channelsFragment.getMediaView().getStream() != null) {
                        ((ChannelsAdapter) channelGrid.getAdapter()).setSelectedChannelId(channelsFragment.getMediaView().getStream().getId());
                        channelGrid.setSelection(((ChannelsAdapter) channelGrid.getAdapter()).getSelectedChannelIndex());
                    }
                }


                // Shows "bouquet > sub-bouquet" for the stored indices, or empty text when the
                // lookup fails.
                setBouquetName(getBouquetIndex(), getSubBouquetIndex());

                updateMedia();

            }

            @Override
            public void onGroupItemClicked(MultiLevelListView parent, View v, Object item, ItemInfo itemInfo) {
                // A group click changes only the bouquet index, using the row's position within
                // its level; the sub-bouquet index keeps its old value.
                setBouquetIndex(itemInfo.getIdxInLevel());

                resetBouquetSelectedItem();

                BouquetAdapter bouquetAdapter = (BouquetAdapter) parent.getMultiLevelAdapter();
                if (bouquetAdapter == null) return;

                BaseBouquet bouquet = (BaseBouquet) item;
                // Sub-bouquets are loaded lazily. They are fetched from the media result by
                // bouquet index only when the adapter holds no children under this bouquet's name.
                int subBoquetCount = bouquetAdapter.getChildrenCount(bouquet.getName());
                if (subBoquetCount <= 0) {
                    bouquetAdapter.updateSubBouquets(bouquet.getName(), App.get().getMediaResult().getLiveBouquets().get(getBouquetIndex()).getSubBouquets());
                }

                updateMedia();
            }
        });

        bouquetList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up is ignored, so each press acts once, on key down.
                int action = event.getAction();
                if (action == KeyEvent.ACTION_UP) {
                    return false;
                }

                // Menu or M opens the unlock dialog when the parental lock is on, and otherwise
                // broadcasts ACTION_PARENT_LOCKED. Returning false lets the list still handle the
                // key.
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_M) {
                    if (App.mIsParentLocked) {
                        startActivity(new Intent(getActivity(), ParentUnlockDialog.class));
                    } else {
                        getActivity().sendBroadcast(new Intent("ACTION_PARENT_LOCKED"));
                    }

                }
                return false;
            }
        });

        ArrayList<LiveBouquet> bouquets = App.get().getMediaResult().getLiveBouquets();

        BouquetAdapter bouquetAdapter = new BouquetAdapter(getActivity());
        bouquetList.setMultiLevelAdapter(bouquetAdapter);
        bouquetAdapter.setDataItems(bouquets);

        // Uses the shown sub-bouquet index rather than the stored one, which is the position in
        // the full list.
        bouquetList.setSelectedItem(getBouquetIndex(), getShownSubBouquetIndex());
    }

    @Override
    public void onMediaUpdated() {
        // After the media data changes, re-clicks the row at the stored bouquet and shown
        // sub-bouquet position.
        bouquetList.performItemClick(null, getBouquetIndex(), getShownSubBouquetIndex());
    }

    private void setupChannelGrid() {
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // wrap around from the last item to the first
                        if (channelGrid.getSelectedItemPosition() == channelGrid.getCount() - 1) {
                            channelGrid.selectFirstItem();
                            return true;
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // wrap around from the first item to the last
                        if (channelGrid.getSelectedItemPosition() == 0) {
                            channelGrid.selectLastItem();
                            return true;
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // Clicks the selected channel, then hides the ChannelsFragment full-screen
                        // menu; the key is consumed.
                        channelGrid.selectAndClickItem(channelGrid.getSelectedItemPosition());
                        ChannelsFragment channelsFragment = getChannelsFragment();
                        channelsFragment.hideFullScreenMenu();
                        return true;
                    }

                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        // Right moves to the selected channel's EPG, and the result of loadEpg
                        // decides whether the key is consumed.
                        LiveStream stream = (LiveStream) channelGrid.getSelectedItem();
                        return loadEpg(stream);
                    }

                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_M: {
                        // There is no return here, so the key falls out of the switch and is
                        // reported as unhandled after the menu opens.
                        startActivity(new Intent(MainActivity.mMainActivityRef.get(), MenuDialog.class));
                    }
                }
                return false;
            }
        });
    }

    private void setupEpgGrid() {
        epgGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the EPG hides the bouquet list to make room. Losing focus hides the EPG
                // and shows the list again.
                if (hasFocus) {
                    bouquetList.setVisibility(View.GONE);
                } else {
                    epgGrid.setVisibility(View.GONE);
                    bouquetList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void resetBouquetSelectedItem() {
        // Undoes the highlight and clears the shared static reference, so a stale row is never
        // reset twice.
        if (ChannelsFragment.mCurrentClickedBouquetView != null) {
            ChannelsFragment.mCurrentClickedBouquetView.setSelected(false);
            ChannelsFragment.mCurrentClickedBouquetView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ChannelsFragment.mCurrentClickedBouquetView = null;
        }
    }

    public void setBouquetName(int bouquetIndex, int subBouquetIndex) {
        // The catch covers out-of-range indices and missing data; for example, a sub-bouquet index
        // of -1 leaves the name empty.
        try {
            LiveBouquet bouquet = App.get().getMediaResult().getLiveBouquets().get(bouquetIndex);
            SubBouquet subBouquet = bouquet.getSubBouquets().get(subBouquetIndex);
            txtBouquetName.setText(bouquet.getName() + " > " + subBouquet.getName());
        } catch (Exception e) {
            txtBouquetName.setText("");
        }
    }
}
