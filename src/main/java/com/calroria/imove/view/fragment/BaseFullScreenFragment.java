/*
 * Abstract full-screen playback fragment that, on start, installs a static key listener on
 * ChannelsFragment so next and previous channel keys move the stream index by one and then show
 * the full-screen channel info. It also wires an EPG grid, which subclasses supply by overriding
 * getEpgGrid. Clicking a finished or now-playing programme of a catch-up channel builds an HLS
 * playlist URL and opens the catch-up player. The ChannelsFragment is looked up in the activity's
 * fragment manager and cached.
 */
package com.calroria.imove.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calroria.imove.custom.EpgGridView;
import com.calroria.imove.view.activity.TvPlayerCatchupActivity;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.ui.activity.BaseTvPlayerActivity;

import java.util.Date;
import java.util.List;

public abstract class BaseFullScreenFragment extends BaseStreamFragment {

    private ChannelsFragment mChannelsFragment;

    @Override
    public void onStart() {
        super.onStart();
        // The listener is a static field that is replaced on each start, so the fragment that
        // started last receives the channel keys.
        ChannelsFragment.mMediaViewKeyListener = new FullScreenMediaViewKeyListener() {

            @Override
            public void NextChannel() {
                nextChannel();

            }

            @Override
            public void PreviousChannel() {
                previousChannel();
            }
        };
    }

    public final ChannelsFragment getChannelsFragment() {
        if (getActivity() == null) {
            return null;
        }
        // Once found, the fragment is cached; if none is found the field stays null and the search
        // repeats on the next call.
        if (mChannelsFragment == null) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof ChannelsFragment) {
                    mChannelsFragment = (ChannelsFragment) f;
                    break;
                }
            }
        }
        return mChannelsFragment;
    }

    public void setupEpgGridClick() {
        if (getEpgGrid() == null) return;
        getEpgGrid().setListener(new EpgGridView.EpgGridClickListener() {
            @Override
            public void OnEpgItemClick(LiveStream channel, BaseEpg epg) {
                if (channel == null || epg == null) {
                    return;
                }
                // Check Catchup
                if (channel.hasCatchup() && (epg.getEnd().before(new Date()) || epg.isNowPlaying())) {
                    String server = channel.getCatchupServer().getUrl();
                    if (!server.endsWith("/")) {
                        server += "/";
                    }
                    server += channel.getCatchupStreamName() + "/";
                    // The duration is end minus start, e.g. server "srv/cu", stream "news", start
                    // 1000, end 4600 gives "srv/cu/news/index-1000-3600.m3u8".
                    server += "index" + "-" + epg.getStartTimeStamp() + "-" + (epg.getEndTimeStamp() - epg.getStartTimeStamp()) + ".m3u8";
                    Log.e("####CATCHUP", server);
                    MediaViewStream stream = new MediaViewStream(channel.getId(), channel.getName(), server);
                    stream.setImageUrl(channel.getIcon());
                    TvPlayerCatchupActivity._newInstance(getActivity(), TvPlayerCatchupActivity.class, stream, BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK, true);
                }
            }
        });
    }

    private void nextChannel() {
        // checkParentLockThenPlay ignores an index outside the list, so at the last channel
        // nothing changes, but the info is still shown; a ChannelsFragment must be present in the
        // activity.
        checkParentLockThenPlay(getCurrentStream(), getStreamIndex() + 1);
        getChannelsFragment().showFullScreenChannelInfo();
    }

    private void previousChannel() {
        checkParentLockThenPlay(getCurrentStream(), getStreamIndex() - 1);
        getChannelsFragment().showFullScreenChannelInfo();
    }

    public boolean loadEpg(final LiveStream channel) {
        if (channel == null || !channel.hasEpg()) {
            Toast.makeText(getActivity(), "No EPG Available.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getEpgGrid() == null) {
            return false;
        }
        // Made visible and focused so that the following remote keys go to the EPG grid.
        getEpgGrid().setVisibility(View.VISIBLE);
        getEpgGrid().viewEpg(channel);
        getEpgGrid().requestFocus();
        return true;
    }

    /**
     * The default null makes setupEpgGridClick do nothing and loadEpg return false; subclasses
     * override it to supply their grid.
     */
    public EpgGridView getEpgGrid() {
        return null;
    }

}
