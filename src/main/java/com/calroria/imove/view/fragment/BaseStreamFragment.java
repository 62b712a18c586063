/*
 * Abstract base for fragments that show a grid of streams and track the current stream, bouquet
 * and sub-bouquet indices. initStreamGrid binds remote keys and item clicks to
 * checkParentLockThenPlay. That method stores the index and either opens the parental unlock
 * dialog or calls onStreamGridClick, which subclasses override along with the EPG and favourite
 * hooks. Two broadcast receivers on the application context handle favourite and sort requests
 * from the menu, and parental lock changes. Each register method unregisters first, so repeated
 * calls do not stack. updateMedia polls the API at most once a minute, replaces the shared media
 * data when it has changed and calls onMediaUpdated on the UI thread.
 */
package com.calroria.imove.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.calroria.imove.App;
import com.calroria.imove.adapter.BouquetAdapter;
import com.calroria.imove.adapter.ChannelsAdapter;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.dialog.MenuDialog;
import com.calroria.imove.view.activity.dialog.ParentUnlockDialog;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.Media;
import com.player.framework.api.v3.model.MediaUpdate;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.activity.BaseTvActivity;
import com.player.framework.ui.adapter.BaseArrayAdapter;
import com.player.framework.view.tvgridview.TvGridView;
import com.player.framework.view.tvgridview.TvGridViewListener;

import java.util.ArrayList;
import java.util.List;

import pl.melraro.multilevellistview.MultiLevelListView;

public abstract class BaseStreamFragment extends BaseFragment {

    /**
     * Position in getStreamList(); checkParentLockThenPlay range-checks it before storing, but
     * setStreamIndex does not.
     */
    private int mStreamIndex = 0;
    private int mBouquetIndex = 0;
    private int mSubBouquetIndex = 0;
    private boolean mAutoPlayStream = false;

    /**
     * The cast assumes the host activity is a BaseTvActivity.
     */
    public final BaseTvActivity getBase() {
        return (BaseTvActivity) getActivity();
    }

    public abstract GridView getStreamGrid();

    public abstract ArrayAdapter<?> getStreamAdapter();

    public MultiLevelListView getBouquetList() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public final List<BaseStream> getStreamList() {
        // Gives an empty list while the grid has no adapter; otherwise the adapter is cast to
        // BaseArrayAdapter, so a grid must use that adapter type. getStreamGrid() must not be
        // null.
        return getStreamGrid().getAdapter() == null ? new ArrayList<BaseStream>() :
                ((BaseArrayAdapter<BaseStream>) getStreamGrid().getAdapter()).getItems();
    }

    public final BaseStream getCurrentStream() {
        // An empty list gives a new placeholder BaseStream; otherwise mStreamIndex must be within
        // the list.
        return (getStreamList() != null && getStreamList().size() > 0) ? getStreamList().get(mStreamIndex) : new BaseStream();
    }

    public final int getStreamIndex() {
        return mStreamIndex;
    }

    public final void setStreamIndex(int streamIndex) {
        this.mStreamIndex = streamIndex;
    }

    public final int getBouquetIndex() {
        return mBouquetIndex;
    }

    public final void setBouquetIndex(int bouquetIndex) {
        this.mBouquetIndex = bouquetIndex;
    }

    public final int getSubBouquetIndex() {
        return mSubBouquetIndex;
    }

    public final void setSubBouquetIndex(int subBouquetIndex) {
        this.mSubBouquetIndex = subBouquetIndex;
    }

    /**
     * The row of the current sub-bouquet among those that the bouquet list shows, which leaves
     * out the ones that the lock hides; 0 ("All") when it is hidden.
     */
    public final int getShownSubBouquetIndex() {
        // Needs a bouquet list backed by a BouquetAdapter. Example: if the shown sub-bouquets have
        // original indices [0, 3, 4], mSubBouquetIndex 3 returns row 1, while 2 is not shown and
        // returns 0.
        List<?> shown = ((BouquetAdapter) getBouquetList().getMultiLevelAdapter())
                .getSubObjects(App.get().getMediaResult().getLiveBouquets().get(mBouquetIndex));
        for (int i = 0; i < shown.size(); i++) {
            if (((BaseBouquet) shown.get(i)).getOriginalIndex() == mSubBouquetIndex) return i;
        }
        return 0;
    }

    public final boolean getAutoPlayStream() {
        return mAutoPlayStream;
    }

    public final void setAutoPlayStream(boolean autoPlayStream) {
        this.mAutoPlayStream = autoPlayStream;
    }

    public final void initStreamGrid() {
        if (getStreamGrid() == null) return;

        TvGridView streamGrid = (TvGridView) getStreamGrid();

        // After the defaults are registered, EPG and favourite are rebound to custom keys, and
        // next and previous are left unregistered on this grid.
        streamGrid.registerDefaultTvGridViewKeys();
        streamGrid.unRegisterTvGridViewKey(TvGridView.KEY_EPG);
        streamGrid.unRegisterTvGridViewKey(TvGridView.KEY_FAVORITE);
        streamGrid.unRegisterTvGridViewKey(TvGridView.KEY_NEXT);
        streamGrid.unRegisterTvGridViewKey(TvGridView.KEY_PREVIOUS);
        // EPG button: blue, E, F8; favourite button: yellow, F, F7
        streamGrid.registerTvGridViewKeys(TvGridView.KEY_EPG, KeyEvent.KEYCODE_PROG_BLUE,
                KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F8);
        streamGrid.registerTvGridViewKeys(TvGridView.KEY_FAVORITE, KeyEvent.KEYCODE_PROG_YELLOW,
                KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_F7);

        streamGrid.setOnKeyListener(new TvGridViewListener() {

            @Override
            public boolean OnTvGridViewButtonClicked(Object item, int button) {
                // Both handled keys return true so the grid stops processing them; they pass
                // mStreamIndex, the last played index, rather than the item's position.
                switch (button) {
                    case TvGridView.KEY_FAVORITE:
                        onFavButtonClick((BaseStream) item, mStreamIndex);
                        return true;

                    case TvGridView.KEY_EPG:
                        onEpgButtonClick((BaseStream) item, mStreamIndex);
                        return true;

                    default:
                        return false;
                }
            }
        });
        streamGrid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Ignore key release
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Navigation wraps around: in a grid of 10 items, up at position 0 selects
                        // item 9, and down at position 9 selects item 0.
                        if (streamGrid.getSelectedItemPosition() == 0) {
                            streamGrid.selectLastItem();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (streamGrid.getSelectedItemPosition() == streamGrid.getCount() - 1) {
                            streamGrid.selectFirstItem();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right opens the selected item by calling onStreamGridClick directly,
                        // without going through checkParentLockThenPlay.
                        if (channelGrid.getSelectedItem() != null) {
                            onStreamGridClick((BaseStream) channelGrid.getSelectedItem(), channelGrid.getSelectedItemPosition());
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_M:
                        // Uses the main activity reference as the Context and returns false, so
                        // the key event keeps propagating.
                        startActivity(new Intent(MainActivity.mMainActivityRef.get(), MenuDialog.class));
                        return false;
                }
                return false;
            }
        });
        streamGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Object object = adapter.getItemAtPosition(position);
                // Items that are not streams are ignored; the clicked position becomes the new
                // stream index.
                if (!(object instanceof BaseStream)) return;
                checkParentLockThenPlay((BaseStream) object, position);
            }
        });
    }

    public void onMediaUpdated() {
        // for child
    }

    public final void updateMedia() {
        // check last update time (sync only if more than 1 min)
        if (App.get().MEDIA_UPDATE_LAST_TIME_MS + 60 * 1000 < System.currentTimeMillis()) {
            App.get().getApiFactory().lastUpdate(new ApiListenerV3() {
                @Override
                public void onLastUpdate(MediaUpdate mediaUpdate) {
                    // Matching last-update values mean the data is unchanged, so the full media
                    // request is skipped.
                    if (App.get().getMediaResult().getLastUpdate().equals(mediaUpdate.getLastUpdate())) {
                        return; // no update needed
                    }
                    App.get().getApiFactory().getMedia(new ApiListenerV3() {
                        @Override
                        public void onGetMedia(Media mediaResult) {
                            // set new media result
                            App.get().setMediaResult(mediaResult);
                            // refresh activity
                            if (getActivity() != null) {
                                // The refresh runs on the UI thread and is skipped when the
                                // fragment is no longer attached.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onMediaUpdated();
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // The time is stamped as soon as the request is sent, not when the reply arrives, so
            // calls within the next minute are skipped whatever the result.
            App.get().MEDIA_UPDATE_LAST_TIME_MS = System.currentTimeMillis();
        }
    }

    private BroadcastReceiver mMenuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_FAVORITE":
                    // Get the selected item (before notify change)
                    Object item = getStreamGrid().getSelectedItem();
                    if (item instanceof LiveStream) {
                        DataHelper.toggleFavorite(App.get(), ((BaseStream) item).getId(), "LIVE_STREAM_PREFS");
                    }
                    if (getStreamGrid() != null && getStreamGrid().getAdapter() != null) {
                        ((ArrayAdapter<?>) getStreamGrid().getAdapter()).notifyDataSetChanged();
                    }
                    break;

                case "ACTION_ORDER":
                    if (!(getStreamGrid().getAdapter() instanceof BaseArrayAdapter<?>)) return;
                    // Both extras default to 0 when missing; orderStreams decides what the values
                    // mean.
                    int orderBy = intent.getIntExtra("ORDER_BY", 0);
                    int orderType = intent.getIntExtra("ORDER_TYPE", 0);
                    ((BaseArrayAdapter<?>) getStreamGrid().getAdapter()).orderStreams(orderBy, orderType);
                    break;
            }
        }
    };

    public final void registerMenuFavOrderReceiver() {
        // unregisterReceiver throws when the receiver is not registered, and the unregister method
        // swallows that, so the first registration still succeeds.
        unRegisterMenuFavOrderReceiver(); // prevent adding multiple times
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_FAVORITE");
        intentFilter.addAction("ACTION_ORDER");
        App.get().registerReceiver(mMenuReceiver, intentFilter);
    }

    public final void unRegisterMenuFavOrderReceiver() {
        try {
            App.get().unregisterReceiver(mMenuReceiver);
        } catch (Exception e) { /* ignore */ }
    }

    private BroadcastReceiver mParentLockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The stream grid must exist when a lock broadcast arrives, because its adapter is
            // read before the action is checked.
            ArrayAdapter<?> adapter = (ArrayAdapter<?>) getStreamGrid().getAdapter();
            switch (intent.getAction()) {
                case "ACTION_PARENT_LOCKED":
                    // The static flag is shared by every fragment and is read by
                    // checkParentLockThenPlay.
                    App.mIsParentLocked = true;
                    Toast.makeText(getActivity(), "Parent Locked", Toast.LENGTH_LONG).show();
                    if (adapter instanceof ChannelsAdapter) {
                        // The lock changes which sub-bouquets the list shows, so the list is
                        // redrawn and reselects the first sub-item of the current bouquet before
                        // the channels are refreshed.
                        getBouquetList().getMultiLevelAdapter().notifyDataSetChanged();
                        getBouquetList().setSelectedItem(getBouquetIndex(), 0);
                        ((ChannelsAdapter) adapter).refreshParentLockedChannels();
                    }
                    break;
                case "ACTION_PARENT_UNLOCKED":
                    App.mIsParentLocked = false;
                    if (adapter instanceof ChannelsAdapter) {
                        getBouquetList().getMultiLevelAdapter().notifyDataSetChanged();
                        getBouquetList().setSelectedItem(getBouquetIndex(), 0);
                        ((ChannelsAdapter) adapter).refreshParentLockedChannels();
                    }
                    break;
            }
        }
    };

    public final void registerParentLockReceiver() {
        unRegisterParentLockReceiver(); // prevent adding multiple times
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PARENT_LOCKED");
        intentFilter.addAction("ACTION_PARENT_UNLOCKED");
        App.get().registerReceiver(mParentLockReceiver, intentFilter);
    }

    public final void unRegisterParentLockReceiver() {
        try {
            App.get().unregisterReceiver(mParentLockReceiver);
        } catch (Exception e) { /* ignore */ }
    }

    public void checkParentLockThenPlay(BaseStream channel, int index) {
        if (channel == null) return;
        // Example: with 5 streams, index 5 or -1 returns without any change, so next at the last
        // channel and previous at the first do nothing.
        if (index > getStreamList().size() - 1 || index < 0) return;
        // The index is stored before the lock check, so after the unlock dialog the intended
        // stream is already current.
        mStreamIndex = index;
        // The dialog opens only when the global lock is on and this channel is marked as locked.
        if (App.mIsParentLocked && channel.isParentLocked()) {
            startActivity(new Intent(getActivity(), ParentUnlockDialog.class));
        } else {
            // Passes getCurrentStream(), the list item at the new index, not the channel argument.
            onStreamGridClick(getCurrentStream(), mStreamIndex);
        }
    }

    /**
     * Empty hook; subclasses override it, and onEpgButtonClick and onFavButtonClick below, to
     * react to playback, EPG and favourite actions.
     */
    public void onStreamGridClick(BaseStream channel, int index) {
        // for child
    }

    public void onEpgButtonClick(BaseStream channel, int index) {
        // for child
    }

    public void onFavButtonClick(BaseStream channel, int index) {
        // for child
    }

}
