/*
 * Shows one season taken from the static _season field: a poster and title header plus a
 * horizontal list of its episodes fetched from the API. onCreateView binds the header, then starts
 * the episode request. The callback builds a SeasonEpisodesAdapter whose click handler turns the
 * whole episode list into MediaViewStreams and opens the episodes player at the clicked index.
 * _season must be set before the view is created, because bindData and loadSeasonEpisodes read it
 * without a check. onStop cancels pending API requests, and onActivityResult saves the watching
 * progress that the player returns.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.SeasonEpisodesAdapter;
import com.calroria.imove.view.activity.TvPlayerEpisodesActivity;
import com.player.framework.CalroriaException;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.Episode;
import com.player.framework.api.v3.model.Season;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.ui.activity.BaseTvPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SeasonEpisodesFragment extends BaseFragment {
    private ImageView imgPoster;
    private TextView txtTitle, txtDescription;
    private RecyclerView recyclerEpisodes;
    private ImageView imgFav;

    /**
     * Static, so it is shared by every instance; whoever shows this fragment sets it first.
     */
    public static Season _season;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_series_season_episodes, container, false);
        imgPoster = (ImageView)mRootView.findViewById(R.id.imgPoster);
        txtTitle = (TextView)mRootView.findViewById(R.id.txtTitle);
        txtDescription = (TextView)mRootView.findViewById(R.id.txtDescription);
        recyclerEpisodes = (RecyclerView)mRootView.findViewById(R.id.recyclerEpisodes);
        imgFav = (ImageView)mRootView.findViewById(R.id.imgFav);

        bindData();

        loadSeasonEpisodes();


        return mRootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending work on the app's API factory when the fragment stops, which includes
        // the episode request if it is still running.
        App.get().getApiFactory().cancelAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent means nothing to save.
        if (data == null) return;
        String streamId = data.getStringExtra("VOD_ID");
        // Missing duration or progress extras are sent as 0, and a null listener is passed, so the
        // outcome of the save is not observed here.
        long totalSeconds = data.getLongExtra("TOTAL_SECONDS", 0);
        long progressSeconds = data.getLongExtra("PROGRESS_SECONDS", 0);
        App.get().getApiFactory().saveVodWatchingStatus(streamId, totalSeconds, progressSeconds, null);
    }

    /**
     * Converts every episode, keeping the list order, so position still points at the clicked
     * episode in the player's list. Watched seconds are not copied here, unlike in the single-VOD
     * launches.
     */
    private void playVod(int position ,ArrayList<BaseStream> baseStreams) {

        ArrayList<MediaViewStream> allStreams = new ArrayList<MediaViewStream>();
        MediaViewStream stream;
        for(BaseStream baseStream:baseStreams){
            stream = new MediaViewStream(baseStream.getId(),baseStream.getName(),baseStream.getUrl());
            stream.setImageUrl(baseStream.getImageUrl());
            allStreams.add(stream);
        }

        TvPlayerEpisodesActivity._newInstance(getActivity(), TvPlayerEpisodesActivity.class,allStreams,position,BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK);
    }

    private void bindData() {
        // A null or empty poster uses the bundled default. Otherwise fixImagePath prefixes a
        // relative path with the API base URL, and Picasso shows the default while loading and on
        // failure.
        if (SeasonEpisodesFragment._season.getPoster() == null || SeasonEpisodesFragment._season.getPoster().equals("")) {
            imgPoster.setImageResource(R.drawable.default_poster);
        }
        else {
            String url = "https://media.example:2053/mwms/api/";
            url = fixImagePath(url, SeasonEpisodesFragment._season.getPoster());
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(imgPoster);
        }

        // Title reads as series name, " / ", season name.
        txtTitle.setText(SeasonEpisodesFragment._season.getSeriesName() + " / " + SeasonEpisodesFragment._season.getName());
    }

    private void loadSeasonEpisodes() {
        App.get().getApiFactory().getSeasonEpisodes(SeasonEpisodesFragment._season.getId(), new ApiListenerV3() {
            @Override
            public void onGetSeasonEpisodes(List<Episode> episodes) {
                // Copies the episodes into an ArrayList because the adapter and click callback
                // work with ArrayList.
                bindEpisodesRecycler(new ArrayList<Episode>(episodes));
            }

            @Override
            public void onError(CalroriaException ex) {
                // On failure only a toast is shown and the episode list stays unbound.
                Toast.makeText(getActivity(), "Error Getting Episodes", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindEpisodesRecycler(ArrayList<Episode> episodes) {
        recyclerEpisodes.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Passes whatever drawable imgPoster holds right now, which can still be the placeholder
        // if the Picasso load has not finished.
        SeasonEpisodesAdapter adapter = new SeasonEpisodesAdapter(getContext(), episodes, imgPoster.getDrawable(), new SeasonEpisodesAdapter.ContentClickListener() {
            @Override
            public void OnEpisodeClick(Episode episode, ArrayList<Episode> allEpisodes,int position) {
                playVod(position,new ArrayList<BaseStream>(allEpisodes));
            }
        });

        recyclerEpisodes.setAdapter(adapter);

        // Focus is requested 100 ms later so the list has been laid out with its new adapter.
        recyclerEpisodes.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerEpisodes.requestFocus();
            }
        }, 100);
    }

    /**
     * Returns absolute "http…" paths unchanged and joins others to baseUrl with exactly one slash
     * added when baseUrl lacks it. For example, base "x/api" with path "p/1.jpg" gives
     * "x/api/p/1.jpg". A null path gives "".
     */
    public final String fixImagePath(String baseUrl, String path) {
        if (path == null) return "";
        if (baseUrl != null && !baseUrl.endsWith("/"))
            baseUrl += "/";
        if (!path.startsWith("http")) {
            path = baseUrl + path;
        }
        return path;
    }


}
