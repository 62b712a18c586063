/*
 * Searches live channels in full-screen mode: each text change replaces the grid's adapter with
 * every live stream when the query is blank, or with the search results otherwise. Clicking a
 * result looks up where the stream sits in the bouquet tree and copies that location into both
 * this fragment and ChannelsFragment. It then fills the grid with that sub-bouquet's channels,
 * plays the stream and hides the full-screen menu. onStart wires the text and editor listeners,
 * then focuses the field and shows the keyboard.
 */
package com.calroria.imove.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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

public class ChannelFullscreenSearchFragment extends BaseFullScreenFragment {
    private int prevStreamPosition;

    private EditText txtSearch;

    @Override
    public ArrayAdapter<?> getStreamAdapter() {
        // Gives the base class no adapter; the grid's content comes from createChannelsAdapter in
        // the text listener instead.
        return null;
    }

    @Override
    public GridView getStreamGrid() {
        return channelGrid;
    }

    @Override
    public void onStreamGridClick(BaseStream stream, int prevStreamPosition) {
        ChannelsFragment channelsFragment = getChannelsFragment();
        if (channelsFragment == null) return;

        // Maps the stream id to its bouquet, sub-bouquet and stream positions, so the grid can
        // show it in context.
        StreamSearchResult result = App.get().getApiExtractor().getLiveStreamLocation(stream.getId());
        setBouquetIndex(result.BouquetIndex);
        setSubBouquetIndex(result.SubBouquetIndex);
        setStreamIndex(result.StreamIndex);

        // Copied into ChannelsFragment so it shows the same place once the menu is hidden.
        channelsFragment.setBouquetIndex(result.BouquetIndex);
        channelsFragment.setSubBouquetIndex(result.SubBouquetIndex);
        channelsFragment.setStreamIndex(result.StreamIndex);

        // Switches the grid from search results to the clicked channel's sub-bouquet.
        ArrayAdapter adapter = new ChannelsAdapter(getActivity(), App.get().getApiExtractor().extractLiveStreams(getBouquetIndex(), getSubBouquetIndex()));
        getStreamGrid().setAdapter(adapter);

        channelsFragment.getMediaView().playStream(new MediaViewStream(stream.getId(), stream.getName(), stream.getUrl()));

        DataHelper.addHistory(getContext(), stream.getId(), "LIVE_STREAM_PREFS");
        this.prevStreamPosition = prevStreamPosition;
        channelsFragment.hideFullScreenMenu();
    }

    @Override
    public void onFavButtonClick(BaseStream stream, int position) {
        DataHelper.toggleFavorite(getActivity(), stream.getId(), "LIVE_STREAM_PREFS");
        ((ArrayAdapter) getStreamGrid().getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onEpgButtonClick(BaseStream stream, int position) {
        FullEpgActivity._newInstance(getContext(), (LiveStream) stream);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_fullscreen_search, container, false);

        txtSearch = view.findViewById(R.id.txtSearch);
        channelGrid = view.findViewById(R.id.channelGrid);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        prevStreamPosition = getStreamIndex();

        initStreamGrid();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds a new adapter on every keystroke, from the whole current text.
                channelGrid.setAdapter(createChannelsAdapter(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard, then moves focus to the grid after 100 ms; returning true
                // consumes the editor action.
                hideKeyboardFrom(getContext(), txtSearch);

                channelGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.requestFocus();
                    }
                }, 100);
                return true;
            }
        });

        // Puts the cursor in the search field with the keyboard open, so typing can start right
        // away.
        txtSearch.requestFocus();
        showKeyboard();
    }

    private ChannelsAdapter createChannelsAdapter(String query) {
        // A null, empty or whitespace-only query lists all live streams; for example, "  " trims
        // to empty and gives the full list.
        if (query == null || query.trim().equals("")) {
            return new ChannelsAdapter(getActivity(), App.get().getApiExtractor().getAllLiveStreams());
        }
        return new ChannelsAdapter(getActivity(), App.get().getApiExtractor().searchLiveStreams(query));
    }
}
