/*
 * Lists saved favorites or history, chosen by the TYPE argument, in three sections (live, VOD and
 * series) that share one single-column grid. Each section button swaps both the grid's item click
 * listener and its adapter to that section's saved items for mType, then marks only that button as
 * selected. Live items open a ChannelsFragment for the stream in MainActivity. VOD items start the
 * player with their poster and watched seconds, and series open VodContainerActivity. VOD and
 * series clicks are also added to history. onStart shows the live section each time and focuses
 * its button.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.ChannelsAdapter;
import com.calroria.imove.adapter.SeriesAdapter;
import com.calroria.imove.adapter.VodAdapter;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.tvgridview.TvGridView;
import com.player.framework.ui.activity.BaseTvPlayerActivity;

public class FavoriteOrHistoryFragment extends BaseFragment {

    /**
     * Passed as mType to the saved-stream lookups to pick favorites or history.
     */
    public static final String TYPE_FAVORITE = "FAVORITE";
    public static final String TYPE_HISTORY = "HISTORY";

    private String mType;
    private LinearLayout layoutContainer;
    private Button btnLive;
    private Button btnVod;
    private Button btnSeries;


    /** The system recreates the fragment through this one; the type comes back from its arguments. */
    public FavoriteOrHistoryFragment() {
    }

    /**
     * Also saved in the arguments, so onCreateView can read the type after the fragment is
     * recreated.
     */
    public FavoriteOrHistoryFragment(String type) {
        mType = type;
        Bundle arguments = new Bundle();
        arguments.putString("TYPE", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_or_history, container, false);
        // The type is always read from the arguments here, replacing whatever the constructor set.
        mType = getArguments().getString("TYPE");

        layoutContainer = view.findViewById(R.id.layoutContainer);
        btnLive = view.findViewById(R.id.btnLive);
        btnVod = view.findViewById(R.id.btnVod);
        btnSeries = view.findViewById(R.id.btnSeries);

        channelGrid = view.findViewById(R.id.tvGrid);


        // One column, so the grid behaves as a plain vertical list.
        channelGrid.setNumColumns(1);

        // Horizontal padding in pixels, not density-independent units.
        layoutContainer.setPadding(250, 0, 250, 0);

        setupSections();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads the live section on every start; focus is requested 200 ms later.
        btnLive.performClick();
        btnLive.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLive.requestFocus();
            }
        }, 200);
    }

    public void setupSections() {
        View.OnClickListener sectionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id outside the three buttons loads nothing but still reaches selectButton.
                switch (v.getId()) {
                    case R.id.btnLive:
                        loadSavedLiveStreams();
                        break;
                    case R.id.btnVod:
                        loadSavedVodStreams();
                        break;
                    case R.id.btnSeries:
                        loadSavedSerieses();
                        break;
                }
                selectButton(v);
            }
        };

        btnLive.setOnClickListener(sectionClickListener);
        btnVod.setOnClickListener(sectionClickListener);
        btnSeries.setOnClickListener(sectionClickListener);
    }

    private void selectButton(View buttonToSelect) {
        // Clears all three first so exactly one button ends up selected.
        btnLive.setSelected(false);
        btnVod.setSelected(false);
        btnSeries.setSelected(false);

        buttonToSelect.setSelected(true);
    }

    private void setupTvGridKeys() {
    }

    private void loadSavedLiveStreams() {

        // Each section sets its own listener, so the cast in it matches the item type of the
        // adapter set below.
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked item, whether or not it is the selected one
                LiveStream stream = (LiveStream) parent.getItemAtPosition(position);
                if (stream == null) return;

                ChannelsFragment channelsFragment = new ChannelsFragment(stream.getId());

                ((MainActivity) getActivity()).showFragment(channelsFragment, true);
            }
        });

        ChannelsAdapter adapter = new ChannelsAdapter(getActivity(), App.get().getApiExtractor().getSavedLiveStreams(mType));
        channelGrid.setAdapter(adapter);
    }

    private void loadSavedVodStreams() {
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                VodStream stream = (VodStream) parent.getItemAtPosition(position);
                if (stream == null) return;

                // Carries the poster and watched seconds into the stream passed to the player.
                MediaViewStream mediaViewStream = new MediaViewStream(stream.getId(), stream.getName(), stream.getUrl());
                mediaViewStream.setImageUrl(stream.getPoster());
                mediaViewStream.setWatchedSeconds(stream.getWatchedSeconds());
                TvPlayerVodActivity._newInstance(getActivity(), TvPlayerVodActivity.class, mediaViewStream, BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK);

                DataHelper.addHistory(getActivity(), stream.getId(), "VOD_STREAM_PREFS");
            }
        });
        VodAdapter adapter = new VodAdapter(getActivity(), App.get().getApiExtractor().getSavedVodStreams(mType));
        channelGrid.setAdapter(adapter);
    }

    private void loadSavedSerieses() {
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Series series = (Series) parent.getItemAtPosition(position);
                if (series == null) return;

                Intent intent = new Intent(getActivity(), VodContainerActivity.class);
                // Sends the whole series as the "STREAM" extra, so the receiving activity reads it
                // from the intent.
                intent.putExtra("STREAM", series);
                startActivity(intent);

                DataHelper.addHistory(getActivity(), series.getId(), "SERIES_STREAM_PREFS");
            }
        });

        SeriesAdapter adapter = new SeriesAdapter(getActivity(), App.get().getApiExtractor().getSavedSeries(mType));
        channelGrid.setAdapter(adapter);
    }

}
