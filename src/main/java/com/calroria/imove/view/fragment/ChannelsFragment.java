/*
 * Drives the live TV screen: a two-level bouquet list fills a channel grid, and picking a channel
 * plays it in an embedded media view that can switch to full screen. Bouquet and sub-bouquet
 * clicks set the indexes held by the base navigation class, rebuild the grid adapter from the API
 * extractor and reselect the playing channel, while a second click on the playing channel goes
 * full screen. Entering full screen adds an overlay to the window's decor view with a container
 * for list, favourite, history and search fragments. Leaving it removes that overlay and those
 * fragments and restores the grid selection. In full screen, remote keys on the media view open
 * the menu, show a timed info banner with EPG and track menus, zap channels and toggle favourites,
 * and onStop and onResume save and resume playback.
 */
package com.calroria.imove.view.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.BouquetAdapter;
import com.calroria.imove.adapter.ChannelsAdapter;
import com.calroria.imove.adapter.MediaViewTrackAdapter;
import com.calroria.imove.view.activity.FullEpgActivity;
import com.calroria.imove.view.activity.dialog.ParentUnlockDialog;
import com.player.framework.CalroriaException;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.StreamSearchResult;
import com.player.framework.helper.DataHelper;
import com.player.framework.helper.ScreenHelper;
import com.player.framework.view.mediaview.MediaActionListener;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.mediaview.MediaViewTrack;
import com.player.framework.view.mediaview.TvMediaView;
import com.player.framework.view.tvgridview.TvGridView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.melraro.multilevellistview.ItemInfo;
import pl.melraro.multilevellistview.MultiLevelListView;
import pl.melraro.multilevellistview.OnMultiLevelListItemClickListener;

// region TV
public class ChannelsFragment extends BaseNavigationFragment {

    MultiLevelListView bouquetList;
    TvMediaView mediaView;

    LinearLayout layoutMainNavigationRoot;
    /**
     * Channel id to open on first load; when non-null, the delayed start in setupBouquetList
     * searches for it instead of selecting the first list item.
     */
    private String mChannelId;

    /**
     * Opens the screen on the given channel id, which is located through viewSearchResult once the
     * bouquet list is ready.
     */
    public ChannelsFragment(String ChannelId) {
        mChannelId = ChannelId;
    }
    public ChannelsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment's container receives the returned view;
        // every view is looked up here so each later setup step can use it.
        View view = inflater.inflate(R.layout.fragment_channels, container, false);

        layoutMainNavigationRoot = (LinearLayout) view.findViewById(R.id.layoutMainNavigationRoot);
        bouquetList = (MultiLevelListView) view.findViewById(R.id.bouquetList);
        channelGrid = (TvGridView) view.findViewById(R.id.channelGrid);
        mediaView = (TvMediaView) view.findViewById(R.id.mediaView);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs after all views are bound in onCreateView; the favourite-order receiver
        // registered here is unregistered while the full screen overlay exists and registered
        // again when it is removed.
        setupMainNavigation(layoutMainNavigationRoot);
        setSelectedNavItemByIndex(0);
        setupPlayer();
        initStreamGrid();
        setupBouquetList();

        registerMenuFavOrderReceiver();
        registerParentLockReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop playing and destroy the media view if any other activity become in focus
        // Except the MenuDialog
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the first running task is checked, so a menu dialog on top
        // keeps playback going, while any other activity makes this save whether it was playing
        // and release the player.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (!cn.getClassName().equals("com.calroria.imove.view.activity.dialog.MenuDialog")) {
            mIsPlaying = mediaView.isPlaying();
            mediaView.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the current stream only when onStop recorded that it was playing; otherwise the
        // player stays idle.
        if (mIsPlaying) {
            BaseStream stream = getCurrentStream();
            mediaView.playStream(new MediaViewStream(stream.getId(), stream.getName(), stream.getUrl()));
        }
    }

    /**
     * Playing state captured in onStop and read in onResume.
     */
    private boolean mIsPlaying;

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
        // A fresh adapter is built on every call from the current bouquet and sub-bouquet indexes,
        // so setting it on the grid shows the channels of the current selection.
        return new ChannelsAdapter(
                getActivity(),
                App.get().getApiExtractor().extractLiveStreams(getBouquetIndex(), getSubBouquetIndex()));
    }

    /**
     * Grid position of the last clicked channel, -1 when none; it is reset on each sub-bouquet
     * click and set to the stream index when full screen is left.
     */
    private int prevStreamPosition = -1;

    @Override
    public void onStreamGridClick(BaseStream baseStream, int position) {
        // A second click on the same position while it plays switches to full screen instead of
        // restarting it; for example, clicking position 3 starts it and clicking 3 again goes full
        // screen. If the stream has stopped, the click falls through and plays it again.
        if (position == prevStreamPosition) {
            if (mediaView.isPlaying()) {
                mediaView.setFullScreen(true);
                return;
            }
        }

        mediaView.playStream(new MediaViewStream(baseStream.getId(), baseStream.getName(), baseStream.getUrl()));
        ((ChannelsAdapter) channelGrid.getAdapter()).setSelectedChannelId(baseStream.getId());
        DataHelper.addHistory(getContext(), baseStream.getId(), "LIVE_STREAM_PREFS");

        prevStreamPosition = position;
    }

    @Override
    public void onFavButtonClick(BaseStream baseStream, int position) {
        // Toggles the stored favourite flag and redraws the grid so the item's favourite state is
        // shown again.
        DataHelper.toggleFavorite(getActivity(), baseStream.getId(), "LIVE_STREAM_PREFS");
        ((ArrayAdapter) getStreamGrid().getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onEpgButtonClick(BaseStream baseStream, int position) {
        // The cast relies on the grid holding live streams, which getStreamAdapter supplies.
        FullEpgActivity._newInstance(getContext(), (LiveStream) baseStream);
    }

    /**
     * Takes a channel id, finds its bouquet, sub-bouquet and stream position through the API
     * extractor, and shows it as if the user had navigated there; an id with no location returns
     * without change.
     */
    public void viewSearchResult(String searchCriteria) {
        // get search result
        StreamSearchResult result = App.get().getApiExtractor().getLiveStreamLocation(searchCriteria);

        if (result == null)
            return;

        // update indexes
        setBouquetIndex(result.BouquetIndex);
        setSubBouquetIndex(result.SubBouquetIndex);
        setStreamIndex(result.StreamIndex);

        // view result by simulate user clicks
        bouquetList.setSelectedItem(getBouquetIndex(), 0);
        channelGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The channel is found by its id among those the grid shows. One that the lock
                // hides asks for the parent password.
                int position = -1;
                // Keeps the last match, so with repeated ids the later position wins; -1 remains
                // when none match.
                for (int i = 0; i < getStreamList().size(); i++) {
                    if (getStreamList().get(i).getId().equals(searchCriteria)) position = i;
                }
                if (position < 0) {
                    checkParentLockThenPlay(App.get().getApiExtractor().getLiveStreamById(searchCriteria), 0);
                    return;
                }
                channelGrid.setSelection(position);
                channelGrid.requestFocus();
                // If the grid's item click reaches onStreamGridClick, the first click plays the
                // channel and records its position, and the second, finding that position again,
                // goes full screen when the media view already reports playing.
                channelGrid.performItemClick(null, position, position);
                channelGrid.performItemClick(null, position, position);
            }
        }, 600);
    }
    // endregion

    // region binding
    View mFullScreenView;
    /**
     * Handler holding the pending auto-hide of the channel info banner; it is replaced on every
     * reset.
     */
    private Handler mChannelInfoHandler;

    /**
     * Full screen is tracked by the overlay view: addFullScreenView sets it and
     * removeFullScreenView clears it.
     */
    public boolean isFullScreen() {
        return mFullScreenView != null;
    }

    public TvMediaView getMediaView() {
        return mediaView;
    }

    /**
     * Back in full screen steps out one layer per press: first any open subtitle or audio
     * controls, then the visible menu, and only when the menu is hidden does it leave full screen.
     */
    public void fullScreenBackButtonPressed() {
        if (mediaView.isSubtitleControlsVisible() || mediaView.isAudioControlsVisible()) {
            mediaView.hideAllControls();
            return;
        }

        // Without the overlay there is no menu to step back from, so nothing else happens.
        if (mFullScreenView == null) return;

        if (mFullScreenView.getVisibility() == View.VISIBLE) {
            hideFullScreenMenu();
        } else if (mFullScreenView.getVisibility() == View.GONE) {
            // Before leaving, the indexes chosen in the full screen list fragment are copied back
            // so the normal grid reopens where the user browsed; only the first such fragment is
            // used.
            FragmentActivity a = getActivity();
            FragmentManager fm = a.getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            for (Fragment f : fragments) {
                if (!(f instanceof ChannelFullscreenListFragment))
                    continue;

                ChannelFullscreenListFragment df = (ChannelFullscreenListFragment) f;
                setBouquetIndex(df.getBouquetIndex());
                setSubBouquetIndex(df.getSubBouquetIndex());
                setStreamIndex(df.getStreamIndex());
                firstBouquetLoad = true;
                break;
            }
            mediaView.setFullScreen(false);
        }
    }
    //endregion


    // region bouquet list view
    public static View mCurrentClickedBouquetView;
    /**
     * Cleared by any sub-bouquet click and set again when full screen is left through the back
     * button.
     */
    private boolean firstBouquetLoad = true;
    /**
     * Level and index in level of the last clicked sub-bouquet item, taken from the list's item
     * info.
     */
    private int mCurrentClickedBouquetIndex;
    private int mCurrentClickedSubBouquetIndex;

    /**
     * Wires item clicks and keys on the bouquet list, installs its adapter with the live bouquets,
     * and schedules the initial selection.
     */
    private void setupBouquetList() {

        bouquetList.setOnItemClickListener(new OnMultiLevelListItemClickListener() {
            @Override
            public void onItemClicked(MultiLevelListView multiLevelListView, View view, Object o, ItemInfo itemInfo) {
                // Resetting the last position makes the first click in the new grid play the
                // channel rather than go full screen.
                prevStreamPosition = -1;
                firstBouquetLoad = false;

                //SubBouquet Click
                int subIndex = ((BaseBouquet) o).getOriginalIndex();
                // update selected sub bouquet index
                setSubBouquetIndex(subIndex);

                // reset all previuos selcted items
                resetBouquetSelectedItem();

                // A null view comes from programmatic clicks such as onMediaUpdated, which skip
                // the highlight.
                if (view != null) {
                    // set selected item to be focused
                    view.setSelected(true);
                    // Set custom selected back grooud color to be visible in focus lose 
                    view.setBackgroundColor(Color.parseColor("#663FA9F5"));
                }

                // update current selected bouquet and sub bouquet index
                mCurrentClickedBouquetIndex = itemInfo.getLevel();
                mCurrentClickedSubBouquetIndex = itemInfo.getIdxInLevel();

                // Update current selected bouquet view
                mCurrentClickedBouquetView = view;

                // Set the grid view adapter based on current selected indexes
                channelGrid.setAdapter(getStreamAdapter());

                // set selected channel
                if (mediaView.getStream() != null && channelGrid.getAdapter() != null) {

                    ((ChannelsAdapter) channelGrid.getAdapter()).setSelectedChannelId(mediaView.getStream().getId());
                    // Highlights the playing channel in the new grid and moves the selection to
                    // the index the adapter reports for it.
                    channelGrid.setSelection(((ChannelsAdapter) channelGrid.getAdapter()).getSelectedChannelIndex());
                }

                updateMedia();
            }

            @Override
            public void onGroupItemClicked(MultiLevelListView multiLevelListView, View view, Object o, ItemInfo itemInfo) {
                //bouquet click
                setBouquetIndex(itemInfo.getIdxInLevel());

                // reset all previuos selcted items
                resetBouquetSelectedItem();

                // Without an adapter the click ends here, before updateMedia.
                BouquetAdapter adapter = (BouquetAdapter) multiLevelListView.getMultiLevelAdapter();
                if (adapter == null) {
                    return;
                }

                BaseBouquet bouquet = (BaseBouquet) o;
                // Sub-bouquets are loaded lazily: only a bouquet with no children yet under its
                // name gets them from the media result, so repeated clicks do not add them twice.
                int expandedChildren = adapter.getChildrenCount(bouquet.getName());
                if (expandedChildren <= 0) {
                    // if the clicked bouquet is not expanded before
                    // then update the list with its sub bouquets
                    adapter.updateSubBouquets(bouquet.getName(), App.get().getMediaResult().getLiveBouquets().get(getBouquetIndex()).getSubBouquets());
                }
                updateMedia();
            }
        });

        bouquetList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key-down events are handled, so each press acts once; returning false lets
                // the list keep its own key handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    return false;
                switch (i) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_M:
                        // Menu keys ask for the parent password when locked and otherwise
                        // broadcast the lock action, the same toggle the media view uses in full
                        // screen.
                        if (App.mIsParentLocked) {
                            startActivity(new Intent(getActivity(), ParentUnlockDialog.class));

                        } else {
                            getActivity().sendBroadcast(new Intent("ACTION_PARENT_LOCKED"));
                        }
                        break;
                }

                return false;
            }
        });

        // Create the adapter
        ArrayList<LiveBouquet> bouquets = App.get().getMediaResult().getLiveBouquets();
        // The adapter is attached before its data is set; the selection below runs 200 ms later on
        // the UI thread, after onViewCreated has returned.
        BouquetAdapter adapter = new BouquetAdapter(getActivity());
        bouquetList.setMultiLevelAdapter(adapter);
        adapter.setDataItems(bouquets);
        //Inflate the first list view items
        bouquetList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A channel id given at construction opens that channel; otherwise list item (0,
                // 0) is selected and, 100 ms later, the first grid cell takes focus.
                if (mChannelId!= null)
                    viewSearchResult(mChannelId);
                else
                {
                    bouquetList.setSelectedItem(0, 0);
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

    @Override
    public void onMediaUpdated() {
        // This passes a null view, so only the highlight is skipped.
        bouquetList.performItemClick(null, getBouquetIndex(), getShownSubBouquetIndex());
    }

    /**
     * Clears the highlight from the previously clicked bouquet view; that view is held in a static
     * field, so it is shared by every instance of this fragment.
     */
    private void resetBouquetSelectedItem() {
        if (mCurrentClickedBouquetView != null) {
            mCurrentClickedBouquetView.setSelected(false);
            mCurrentClickedBouquetView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mCurrentClickedBouquetView = null;
        }
    }
    // endregion

    // region Player

    public static FullScreenMediaViewKeyListener mMediaViewKeyListener;

    /**
     * Sets the grid's key bindings and the media view's key and action listeners.
     */
    private void setupPlayer() {

        // region key listeners
        mediaView.registerDefaultMediaViewKeys();
        // Next and previous are cleared and left without keys. EPG and favourite get the same key
        // sets that the full screen listener uses.
        channelGrid.unRegisterTvGridViewKey(TvGridView.KEY_EPG);
        channelGrid.unRegisterTvGridViewKey(TvGridView.KEY_FAVORITE);
        channelGrid.unRegisterTvGridViewKey(TvGridView.KEY_NEXT);
        channelGrid.unRegisterTvGridViewKey(TvGridView.KEY_PREVIOUS);
        channelGrid.registerTvGridViewKeys(TvGridView.KEY_EPG, KeyEvent.KEYCODE_PROG_BLUE, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F8);
        channelGrid.registerTvGridViewKeys(TvGridView.KEY_FAVORITE, KeyEvent.KEYCODE_PROG_YELLOW, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_F7);

        //Media View KeyListener
        mediaView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key-down is handled; keys that reach the end return false so the media
                // view's default key handling still sees them.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    return false;

                switch (keyEvent.getKeyCode()) {
                    // Enter opens the full screen menu unless the info banner is showing, in which
                    // case the key is left to the focused banner button.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Show Full Screen Menu
                        if (isChannelInfoVisible()) {
                            // Skip inner OnKey when the info is visible
                            return false;
                        }
                        showFullScreenMenu();
                        return true;

                    case KeyEvent.KEYCODE_INFO:
                        showFullScreenChannelInfo();
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                        // if info is visible, hide it.
                        if (isChannelInfoVisible()) {
                            // Back hides the banner when it is shown; otherwise it goes to the
                            // activity's back handling.
                            hideFullScreenChannelInfo(getMediaView());
                            // Skip inner OnKey when the info is visible
                        } else {
                            getActivity().onBackPressed();
                        }
                        return true;

                    // Channel keys zap through the static listener, which removeFullScreenView
                    // clears; with no listener set the key is consumed without effect. Down maps
                    // to previous and up to next.
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mMediaViewKeyListener != null) {
                            mMediaViewKeyListener.PreviousChannel();
                        }
                        return true;
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mMediaViewKeyListener != null) {
                            mMediaViewKeyListener.NextChannel();
                        }
                        return true;

                    // E, blue and F8 all open the full EPG for the playing stream, matching the
                    // keys bound to the grid's EPG action above.
                    case KeyEvent.KEYCODE_E:
                        FullEpgActivity._newInstance(getContext(), (LiveStream) getCurrentStream());
                        break;

                    case KeyEvent.KEYCODE_PROG_YELLOW:
                    case KeyEvent.KEYCODE_F:
                    case KeyEvent.KEYCODE_F7:
                        // The banner is shown again after the toggle, which also restarts its
                        // auto-hide timer.
                        DataHelper.toggleFavorite(getActivity(), getCurrentStream().getId(), "LIVE_STREAM_PREFS");
                        showFullScreenChannelInfo();
                        break;

                    case KeyEvent.KEYCODE_PROG_BLUE:
                    case KeyEvent.KEYCODE_F8:
                        FullEpgActivity._newInstance(getContext(), (LiveStream) getCurrentStream());
                        break;

                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_M:
                        // Same parent lock toggle as on the bouquet list.
                        if (App.mIsParentLocked) {
                            startActivity(new Intent(getActivity(), ParentUnlockDialog.class));

                        } else {
                            getActivity().sendBroadcast(new Intent("ACTION_PARENT_LOCKED"));
                        }
                        break;
                }
                return false;
            }
        });
        // endregion

        // Media view actions listener
        mediaView.setOnActionListener(new MediaActionListener() {
            @Override
            public void onStreamInfoRequired() {

            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                // The media view takes focus only in full screen, leaving key focus with the list
                // and grid otherwise.
                mediaView.setFocusable(isFullScreen);

                if (isFullScreen) addFullScreenView();
                else {
                    removeFullScreenView();

                    // Leaving full screen reselects the bouquet and shown sub-bouquet, then after
                    // 500 ms highlights the playing channel in the refilled grid and sets
                    // prevStreamPosition to the stream index, so a click on that position while it
                    // plays goes back to full screen.
                    bouquetList.setSelectedItem(getBouquetIndex(), getShownSubBouquetIndex());
                    channelGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ChannelsAdapter) channelGrid.getAdapter()).setSelectedChannelId(mediaView.getStream().getId());
                            channelGrid.setSelection(((ChannelsAdapter) channelGrid.getAdapter()).getSelectedChannelIndex());
                            channelGrid.requestFocus();
                            prevStreamPosition = getStreamIndex();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * A banner that was never inflated counts as hidden.
     */
    private boolean isChannelInfoVisible() {
        View mediaViewInfoContainer = getMediaView().findViewById(R.id.mediaViewInfoContainer);
        return mediaViewInfoContainer != null && mediaViewInfoContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels any pending hide and schedules a new one 3000 ms ahead, so the banner stays while
     * the user keeps moving focus among its buttons.
     */
    private void resetChannelInfoHandler(final ViewGroup root) {
        // Passing null removes every pending runnable and message on the old handler, not only the
        // hide.
        if (mChannelInfoHandler != null) mChannelInfoHandler.removeCallbacksAndMessages(null);

        mChannelInfoHandler = new Handler();
        mChannelInfoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFullScreenChannelInfo(root);
            }
        }, 3000);
    }
    // endregion

    // region full screen
    private void addFullScreenView() {

        // The favourite-order receiver is off while the overlay exists; removeFullScreenView
        // registers it again.
        unRegisterMenuFavOrderReceiver();

        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();

        // update the full screen view
        mFullScreenView = getLayoutInflater().inflate(R.layout.layout_channels_fullscreen, root, false);
        mFullScreenView.bringToFront(); // move the full screen view to the front to be on the top of any other children

        ImageView btnSearch = (ImageView) mFullScreenView.findViewById(R.id.btnSearch);
        ImageView btnHistory = (ImageView) mFullScreenView.findViewById(R.id.btnHistory);
        ImageView btnFavorite = (ImageView) mFullScreenView.findViewById(R.id.btnFavorite);
        ImageView btnMenu = (ImageView) mFullScreenView.findViewById(R.id.btnMenu);

        // Each menu button swaps the fragment in the overlay's container, so only one of list,
        // favourites, history or search shows at a time.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFullScreenFragment(new ChannelFullscreenListFragment(getBouquetIndex(), getSubBouquetIndex(), getStreamIndex(), false));
            }
        });

        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFullScreenFragment(new ChannelFullscreenFavoriteFragment());
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFullScreenFragment(new ChannelFullscreenHistoryFragment());
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFullScreenFragment(new ChannelFullscreenSearchFragment());
            }
        });

        // add to activity views
        root.addView(mFullScreenView);
        // Added hidden, so entering full screen shows only the video until Enter opens the menu.
        mFullScreenView.setVisibility(View.GONE);
        // The list fragment zaps and supplies the info banner's stream, with its menu hidden.
        replaceFullScreenFragment(new ChannelFullscreenListFragment(getBouquetIndex(), getSubBouquetIndex(), getStreamIndex(), false));
    }

    /**
     * Undoes addFullScreenView: re-registers the receiver, drops the zap listener, hides the
     * banner and popup, removes the overlay and removes every full screen fragment in one
     * transaction.
     */
    private void removeFullScreenView() {
        registerMenuFavOrderReceiver();
        mMediaViewKeyListener = null;

        hideFullScreenChannelInfo(mediaView);

        if (mFullScreenView != null) {
            ((ViewGroup) mFullScreenView.getParent()).removeView(mFullScreenView);
            mFullScreenView = null;
        } else {
            // Without a stored reference the overlay is looked up by its id in the decor view, so
            // a leftover overlay is still removed.
            View view = getActivity().getWindow().getDecorView().getRootView();
            View v = view.findViewById(R.id.layout_channels_fullscreen);
            if (v != null)
                ((ViewGroup) v.getParent()).removeView(v);
        }

        FragmentActivity a = getActivity();
        FragmentManager fm = a.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseFullScreenFragment)
                ft.remove(f);
        }
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // unlike commit.
        ft.commitAllowingStateLoss();
    }

    /**
     * Expects the overlay to exist, as it is dereferenced at once. If a list fragment is already
     * attached, its grid is pointed at the playing channel and focused after 100 ms; otherwise a
     * new list fragment is loaded and its grid is set up after 500 ms, since the replacement
     * commit is scheduled rather than run at once.
     */
    public void showFullScreenMenu() {
        mFullScreenView.setVisibility(View.VISIBLE);

        FragmentActivity a = getActivity();
        FragmentManager fm = a.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Only the first list fragment found is used; the method returns after it.
        for (Fragment f : fragments) {
            if (!(f instanceof ChannelFullscreenListFragment))
                continue;

            // a fragment is already opened
            mFullScreenView.setVisibility(View.VISIBLE);
            final TvGridView grid = (TvGridView) mFullScreenView.findViewById(R.id.channelGrid);
            // The grid is looked up inside the overlay and is skipped when missing or when nothing
            // is playing.
            if (grid != null && mediaView.getStream() != null) {
                grid.moveToLastSelect(false);
                ((ChannelsAdapter) grid.getAdapter()).setSelectedChannelId(mediaView.getStream().getId());
                grid.setSelection(((ChannelsAdapter) grid.getAdapter()).getSelectedChannelIndex());
                mFullScreenView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        grid.requestFocus();
                        grid.moveToLastSelect(true);
                    }
                }, 100);
            }
            return;
        }

        // replace with the streaming fragment
        replaceFullScreenFragment(new ChannelFullscreenListFragment(getBouquetIndex(), getSubBouquetIndex(), getStreamIndex(), false));

        mFullScreenView.postDelayed(new Runnable() {
            @Override
            public void run() {
                GridView grid = (GridView) mFullScreenView.findViewById(R.id.channelGrid);
                if (grid != null && mediaView.getStream() != null) {
                    ((ChannelsAdapter) grid.getAdapter()).setSelectedChannelId(mediaView.getStream().getId());
                    grid.setSelection(((ChannelsAdapter) grid.getAdapter()).getSelectedChannelIndex());
                    grid.requestFocus();
                }
            }
        }, 500);
    }

    /**
     * Hides the menu, shows the info banner for the playing stream, and returns focus to the media
     * view so its key listener handles the next keys.
     */
    public void hideFullScreenMenu() {
        mFullScreenView.setVisibility(View.GONE);
        showFullScreenChannelInfo();
        mediaView.requestFocus();
    }

    /**
     * Replacing in the overlay's container removes whatever fragment was there; the commit is
     * scheduled, not immediate.
     */
    public void replaceFullScreenFragment(Fragment fragment) {
        FragmentActivity a = getActivity();
        FragmentManager fm = a.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // perform the replacment, under the class name that MainActivity looks the fragment up by
        ft.replace(R.id.layoutFullScreenContainer, fragment, fragment.getClass().getSimpleName());

        // commit the transaction
        ft.commitAllowingStateLoss();
    }

    /**
     * The banner's stream comes from the first full screen fragment found; with none attached
     * nothing is shown.
     */
    public void showFullScreenChannelInfo() {
        FragmentActivity a = getActivity();
        FragmentManager fm = a.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (!(f instanceof BaseFullScreenFragment))
                continue;

            BaseFullScreenFragment df = (BaseFullScreenFragment) f;

            // show the info
            showFullScreenChannelInfo(mediaView, df.getCurrentStream());
            break;
        }
    }

    private PopupWindow tracksWindow;

    /**
     * Builds or refreshes the info banner inside the media view, wires its buttons, fills name,
     * logo and EPG, focuses the quality button and starts the 3-second auto-hide.
     */
    public void showFullScreenChannelInfo(final TvMediaView root, final BaseStream stream) {
        // A null stream, or the blank one an empty list hands on, hides the panel instead of
        // showing stale data.
        if (!(stream instanceof LiveStream)) {
            hideFullScreenChannelInfo(root);
            return;
        }

        // The banner is inflated into the media view once and reused on later calls.
        View contentView = root.findViewById(R.id.mediaViewInfoContainer);
        if (contentView == null)
            contentView = getLayoutInflater().inflate(R.layout.layout_media_view_info, root);

        final ImageView logo = (ImageView) contentView.findViewById(R.id.channelLogo);
        final TextView name = (TextView) contentView.findViewById(R.id.channelName);
        final TextView epgName = (TextView) contentView.findViewById(R.id.epgName);
        final TextView epgTime = (TextView) contentView.findViewById(R.id.epgTime);
        final TextView nextEpgName = (TextView) contentView.findViewById(R.id.nextEpgName);
        final TextView nextEpgTime = (TextView) contentView.findViewById(R.id.nextEpgTime);
        final ProgressBar epgProgress = (ProgressBar) contentView.findViewById(R.id.epgProgress);
        final View btnEpg = contentView.findViewById(R.id.btnEpg);
        final View btnFav = contentView.findViewById(R.id.btnFav);
        final TextView btnAuto = (TextView) contentView.findViewById(R.id.btnBitrate);
        final View btnAudio = contentView.findViewById(R.id.btnAudio);
        final View btnSubtitle = contentView.findViewById(R.id.btnSubtitle);

        // Any focus change on a banner button restarts the auto-hide timer.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resetChannelInfoHandler(root);
            }
        };
        btnEpg.setOnFocusChangeListener(focusChangeListener);
        btnFav.setOnFocusChangeListener(focusChangeListener);
        btnAuto.setOnFocusChangeListener(focusChangeListener);
        btnAudio.setOnFocusChangeListener(focusChangeListener);
        btnSubtitle.setOnFocusChangeListener(focusChangeListener);

        final ArrayList<MediaViewTrack> audioTracks = root.getAudioTracks();
        // Audio and subtitle buttons show only with more than one track, since a single track
        // leaves nothing to choose.
        if (audioTracks == null || audioTracks.size() <= 1) {
            btnAudio.setVisibility(View.GONE);
        } else {
            btnAudio.setVisibility(View.VISIBLE);
        }

        final ArrayList<MediaViewTrack> subtitleTracks = root.getTextTracks();
        if (subtitleTracks == null || subtitleTracks.size() <= 1) {
            btnSubtitle.setVisibility(View.GONE);
        } else {
            btnSubtitle.setVisibility(View.VISIBLE);
        }

        // The name field still holds the previous channel here, so the quality label resets to
        // Auto only on a channel change; showing the banner twice for the same channel keeps a
        // chosen label.
        if (!stream.getName().equals(name.getText().toString())) {
            btnAuto.setText("Auto");
        }

        // setup button actions
        btnEpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // if current stream don't have epg data don't go next step to avoid crash
                if (!((LiveStream) stream).hasEpg())
                    return;

                FullEpgActivity._newInstance(getContext(), (LiveStream) stream);
            }
        });

        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video and subtitle tracks are read at click time, while the audio tracks were
                // captured when the banner was built.
                ArrayList<MediaViewTrack> videoTracks = root.getVideoTracks();
                if (videoTracks == null || videoTracks.size() == 0)
                    return;

                createTrackMenu(btnAuto, root, videoTracks);
            }
        });

        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTrackMenu(btnAudio, root, audioTracks);
            }
        });

        btnSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<MediaViewTrack> tracks = root.getTextTracks();
                if (tracks == null || tracks.size() == 0)
                    return;

                createTrackMenu(btnSubtitle, root, tracks);
            }
        });

        final LiveStream s = (LiveStream) stream;
        name.setText(stream.getName());
        // Placeholders replace the previous channel's EPG before the request answers.
        epgName.setText("Loading EPG ...");
        epgTime.setText("");
        nextEpgName.setText("---");
        nextEpgTime.setText("");
        epgProgress.setProgress(0);

        // The logo is loaded at 75 dp square without reading the disk cache, with a default image
        // until it arrives; relative icon paths are joined to the API base first.
        Picasso.get()
                .load(fixImagePath("https://tv-api.example:2053/media/api/", s.getIcon()))
                .resize((int) ScreenHelper.convertDpToPixel(getContext(), 75), (int) ScreenHelper.convertDpToPixel(getContext(), 75))
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .centerInside()
                .placeholder(R.drawable.default_channel)
                .into(logo);

        // EPG is requested by the stream's EPG channel id; the callback writes into the views
        // captured above, so a late answer still updates this banner.
        App.get().getApiFactory().getMinimalEpgData(s.getEpgChannelId(), 0, 2, new ApiListenerV3() {
            @Override
            public void onGetMinimalEpgData(List<BaseEpg> data) {
                epgName.setText("No EPG Available.");
                // Takes the first entry marked as now playing; if none is, the 'No EPG Available.'
                // text set first remains.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isNowPlaying()) {
                        epgName.setText(data.get(i).getTitle());
                        epgTime.setText(data.get(i).getFormattedStartEnd());
                        epgProgress.setMax(100);
                        epgProgress.setProgress((int) data.get(i).getProgressPercentage());

                        // show the following programme, if any
                        if (data.size() > ++i) {
                            nextEpgName.setText(data.get(i).getTitle());
                            nextEpgTime.setText(data.get(i).getFormattedStartEnd());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(CalroriaException error) {
                epgName.setText("No EPG Available.");
            }
        });

        // Focus moves to the quality button after 100 ms, so remote keys land on the banner.
        btnAuto.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (btnAuto != null) {
                    btnAuto.requestFocus();
                }
            }
        }, 100);
        contentView.setVisibility(View.VISIBLE);
        resetChannelInfoHandler(root);
    }

    /**
     * Also dismisses the track popup if one was opened.
     */
    public void hideFullScreenChannelInfo(ViewGroup root) {
        View contentView = root.findViewById(R.id.mediaViewInfoContainer);
        if (contentView != null)
            contentView.setVisibility(View.GONE);
        if (tracksWindow != null)
            tracksWindow.dismiss();
    }

    /**
     * Joins a relative icon path to the base url, adding a slash when missing; an icon already
     * starting with http is returned unchanged and a null icon gives an empty string. For example,
     * base a/b with icon logo.png gives a/b/logo.png.
     */
    public final String fixImagePath(String url, String icon) {
        if (icon == null)
            return "";

        if (url != null && !url.endsWith("/"))
            url += "/";

        if (icon.startsWith("http") == false)
            icon = url + icon;

        return icon;
    }

    /**
     * Opens a focusable popup listing the tracks above the target button, darkens the banner while
     * it is open and restores its background on dismiss.
     */
    private void createTrackMenu(final View targetView, final TvMediaView player, ArrayList<MediaViewTrack> tracks) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the PopupWindow supplies its own container.
        View popupView = layoutInflater.inflate(R.layout.layout_media_view_track_menu, null);
        RecyclerView tracksRecyclerView = (RecyclerView) popupView.findViewById(R.id.trackList);

        MediaViewTrackAdapter adapter = new MediaViewTrackAdapter(getActivity(), tracks);
        // The target view's tag holds the position last chosen from this menu, so reopening
        // highlights it; 0 is used before any choice.
        adapter.setSelectedItem(targetView.getTag() == null ? 0 : (Integer) targetView.getTag());
        adapter.setListener(new MediaViewTrackAdapter.OnTrackClick() {
            @Override
            public void OnClick(MediaViewTrack track, int pos) {
                player.setTrack(track);
                targetView.setTag(pos);
                String label = track.getLabel();
                // A label with a comma is cut to the text from two characters after the × sign up
                // to the first comma; for example, a × b, c gives b. If the cut throws, the full
                // label is kept, and a label without a comma is shown whole.
                if (label.contains(",")) {
                    try {
                        int i = label.indexOf(",");
                        if (i < 0)
                            label = label.substring(label.indexOf("×") + 2);
                        else
                            label = label.substring(label.indexOf("×") + 2, i);
                    } catch (Exception ignore) {
                    }
                }

                if (targetView instanceof TextView)
                    ((TextView) targetView).setText(label);
                if (tracksWindow != null)
                    tracksWindow.dismiss();
            }

            @Override
            public void OnFocusChange() {
                // Moving within the popup cancels the banner's auto-hide; it is scheduled again
                // when focus changes on a banner button.
                if (mChannelInfoHandler != null)
                    mChannelInfoHandler.removeCallbacksAndMessages(null);
            }
        });

        tracksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        tracksRecyclerView.setAdapter(adapter);

        // Focusable, so the popup takes remote keys until it is dismissed.
        tracksWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tracksWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View contentView = player.findViewById(R.id.mediaViewInfoContainer);
                if (contentView != null)
                    contentView.setBackgroundResource(R.drawable.bg_media_view_container);
            }
        });
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup is measured unconstrained above because it is not laid out yet. These offsets
        // centre it on the target and lift it above the target. For example, a 60 x 40 px target
        // and a 120 x 200 px popup give x = 30 - 60 = -30 and y = -200 - 40 - 50 = -290. That
        // leaves a 50 px gap between the popup and the top of the target.
        tracksWindow.showAsDropDown(targetView, targetView.getWidth() / 2 - popupView.getMeasuredWidth() / 2, -popupView.getMeasuredHeight() - targetView.getHeight() - 50);

        View contentView = player.findViewById(R.id.mediaViewInfoContainer);
        if (contentView != null)
            contentView.setBackgroundResource(R.drawable.bg_media_view_container_dark);
    }
    //endregion

}
// endregion TV
