/*
 * Shows the saved FAVORITE live streams in a full-screen grid and drives the ChannelsFragment when
 * one is picked. A pick looks up the stream's bouquet, sub-bouquet and stream indexes, copies them
 * into both fragments, switches the grid to that bouquet's streams, plays the stream in the
 * ChannelsFragment's media view, adds it to history and hides the full-screen menu. The favorite
 * button toggles the stream under the live key and redraws the grid, and the EPG button opens the
 * full guide for the channel.
 */
package com.calroria.imove.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.ChannelsAdapter;
import com.calroria.imove.view.activity.FullEpgActivity;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.StreamSearchResult;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.tvgridview.TvGridView;

public class ChannelFullscreenFavoriteFragment extends BaseFullScreenFragment {

    private int prevStreamPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_channel_fullscreen_fav, container, false);

        // Fills the inherited channelGrid field that getStreamGrid returns.
        this.channelGrid = (TvGridView) view.findViewById(R.id.channelGrid);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        prevStreamPosition = getStreamIndex();

        // The adapter is rebuilt on every start, so favourites that changed while the fragment was
        // stopped show up.
        initStreamGrid();
        getStreamGrid().setAdapter(getStreamAdapter());
    }

    @Override
    public GridView getStreamGrid() {
        return this.channelGrid;
    }

    @Override
    public ArrayAdapter<?> getStreamAdapter() {
        // Each call builds a new adapter over the list saved under "FAVORITE".
        return new ChannelsAdapter(getActivity(), App.get().getApiExtractor().getSavedLiveStreams("FAVORITE"));
    }

    @Override
    public void onStreamGridClick(BaseStream stream, int streamIndex) {
        // Without a ChannelsFragment the pick is ignored and nothing plays.
        ChannelsFragment channelsFragment = getChannelsFragment();

        if (channelsFragment == null)
            return;

        // The lookup gives positions in the full live bouquet tree, while streamIndex is only the
        // row within the favourites list.
        final StreamSearchResult result = App.get().getApiExtractor().getLiveStreamLocation(stream.getId());

        setBouquetIndex(result.BouquetIndex);
        setSubBouquetIndex(result.SubBouquetIndex);
        setStreamIndex(result.StreamIndex);

        // Mirrored so the channels screen points at the same bouquet, sub-bouquet and stream.
        channelsFragment.setBouquetIndex(result.BouquetIndex);
        channelsFragment.setSubBouquetIndex(result.SubBouquetIndex);
        channelsFragment.setStreamIndex(result.StreamIndex);

        // From here the grid lists the whole bouquet's streams instead of favourites, until
        // onStart rebuilds it.
        getStreamGrid().setAdapter(new ChannelsAdapter(getActivity(), App.get().getApiExtractor().extractLiveStreams(getBouquetIndex(), getSubBouquetIndex())));

        getChannelsFragment().getMediaView().playStream(new MediaViewStream(stream.getId(), stream.getName(), stream.getUrl()));
        DataHelper.addHistory(getContext(), stream.getId(), "LIVE_STREAM_PREFS");

        prevStreamPosition = streamIndex;

        channelsFragment.hideFullScreenMenu();
    }

    @Override
    public void onFavButtonClick(BaseStream stream, int position) {
        // Always uses the live key, since every row here is a live stream.
        DataHelper.toggleFavorite(getActivity(), stream.getId(), "LIVE_STREAM_PREFS");
        ((ArrayAdapter) getStreamGrid().getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onEpgButtonClick(BaseStream stream, int position) {
        // The cast holds because the grid lists only saved live streams.
        FullEpgActivity._newInstance(getContext(), (LiveStream) stream);
    }
}
