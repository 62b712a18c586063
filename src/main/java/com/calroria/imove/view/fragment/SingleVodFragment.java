/*
 * Shows the detail screen for one VOD stored in the hosting VodContainerActivity's _stream field:
 * poster, title, favourite icon, labelled metadata and a shuffled row of other titles from the
 * same bouquet. The Watch button and every related item go through playVod, which starts
 * TvPlayerVodActivity at the saved watch position and records the id in history. Watch progress
 * fetched in bindData, and progress reported back in onActivityResult, is written into VodStream
 * objects, so a later play resumes from it. onStop cancels every pending request on the app-wide
 * API factory.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.RelatedVodAdapter;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.VodData;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.api.v3.model.WatchData;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.ui.activity.BaseTvPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleVodFragment extends BaseFragment {

    /**
     * Poster view filled by Picasso in bindData, or with the default poster when the stream has no
     * poster path.
     */
    private ImageView imgPoster;
    private TextView txtTitle;
    private ProgressBar loadingProgress;
    private TextView txtDescription;
    private RecyclerView recyclerRelated;
    private ImageView imgFav;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_single_vod, container, false);

        imgPoster = rootView.findViewById(R.id.imgPoster);
        txtTitle = rootView.findViewById(R.id.txtTitle);
        loadingProgress = rootView.findViewById(R.id.loadingProgress);
        txtDescription = rootView.findViewById(R.id.txtDescription);
        recyclerRelated = rootView.findViewById(R.id.recyclerRelated);
        imgFav = rootView.findViewById(R.id.imgFav);

        // The click reads the current stream through getVod at click time rather than capturing it
        // when the button is set up.
        View btnWatch = rootView.findViewById(R.id.btnWatch);
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVod(getVod());
            }
        });

        bindData();
        bindRelatedRecycler();

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops outstanding watch-status and metadata requests, so their callbacks do not update
        // views after the fragment stops.
        App.get().getApiFactory().cancelAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing durations default to 0; requestCode and resultCode are not examined, so every
        // returned result is saved.
        String streamId =      data.getStringExtra("VOD_ID");
        long totalSeconds =    data.getLongExtra("TOTAL_SECONDS",0L);
        long progressSeconds = data.getLongExtra("PROGRESS_SECONDS",0L);
        App.get().getApiFactory().saveVodWatchingStatus(streamId, totalSeconds, progressSeconds, new ApiListenerV3() {
            @Override
            public void onComplete() {
                // Once saved, the film of the media keeps the position too, for the screens that
                // show it next.
                VodStream vod = App.get().getApiExtractor().getVodStreamById(streamId);
                // The cached stream may not be found by id, in which case only the server copy is
                // updated.
                if (vod != null) {
                    vod.setTotalSeconds(totalSeconds);
                    vod.setWatchedSeconds(progressSeconds);
                }
            }
        });
    }

    private VodStream getVod() {
        // The host must be VodContainerActivity holding a VodStream in _stream, or this cast
        // throws ClassCastException.
        VodContainerActivity activity = (VodContainerActivity) getActivity();
        return (VodStream) activity._stream;
    }

    /**
     * A null stream does nothing. Otherwise the player gets id, name, URL, poster and watched
     * seconds so it can resume, exits on a double back press, and the id is added to the
     * "VOD_STREAM_PREFS" history after the launch call.
     */
    private void playVod(VodStream vod) {
        if (vod == null) {
            return;
        }

        MediaViewStream stream = new MediaViewStream(vod.getId(), vod.getName(), vod.getUrl());
        stream.setImageUrl(vod.getPoster());
        // Watched seconds come from the VodStream, which bindData and onActivityResult keep
        // updated, so playback resumes where the last session stopped.
        stream.setWatchedSeconds(vod.getWatchedSeconds());

        TvPlayerVodActivity._newInstance(getActivity(), TvPlayerVodActivity.class, stream, BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK);
        DataHelper.addHistory(getActivity(), vod.getId(), "VOD_STREAM_PREFS") ;
    }

    private void bindData() {

        // A non-empty poster path is made absolute by fixImagePath and loaded with the default
        // poster as placeholder and error image.
        if (getVod().getPoster()!=null && !getVod().getPoster().equals("")) {
            String imageUrl = fixImagePath("https://media.example:2053/logimwms/api/",  getVod().getPoster());
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(imgPoster);
        } else {
            imgPoster.setImageResource(R.drawable.default_poster);
        }

        // Progress is fetched only when the stream says it needs it, and the reply updates the
        // shared stream rather than any view.
        if (getVod().needsWatchingProgress()) {
            App.get().getApiFactory().getVodWatchingStatus(getVod().getId(), new ApiListenerV3() {
                @Override
                public void onGetWatchingStatus(List<WatchData> data) {
                    // Only the first WatchData entry is used; a null or empty reply leaves the
                    // stored seconds unchanged.
                    if (data != null && data.size() > 0) {
                        getVod().setTotalSeconds(data.get(0).getTotalSeconds());
                        getVod().setWatchedSeconds(data.get(0).getWatchedSeconds());
                    }
                }
            });

        }

        txtTitle.setText(getVod().getName());

        // Favourite state is looked up under "VOD_STREAM_PREFS".
        if (DataHelper.isFavorite(getContext(),getVod().getId(),"VOD_STREAM_PREFS")) {
            imgFav.setImageResource(R.drawable.ic_fav_selected);
        } else {
            imgFav.setImageResource(R.drawable.ic_fav);
        }

        getVodData();
    }

    private void getVodData() {
        // Clearing the spinner first means an early return below leaves the description shown and
        // the spinner hidden.
        showLoading(false);
        VodStream stream = getVod();
        if (stream == null || stream.getId() == null) {
            return;
        }

        // Prefers the TMDB id for the app language and otherwise tries the entry under key 0; with
        // no usable id the metadata request is skipped.
        String idTMDB = stream.getLanguagesTmdbIdMap().get(App.get().getLanguage());
        if (idTMDB == null || idTMDB.isEmpty()) {
            idTMDB = stream.getLanguagesTmdbIdMap().get(0);
        }

        if (idTMDB == null || idTMDB.isEmpty()) {
            return;
        }

        showLoading(true);


        App.get().getApiFactory().getVodData(idTMDB, new ApiListenerV3() {
            @Override
            public void onGetVodData(VodData data) {
                // Fields that are null or empty are left out, so a reply with only genres gives
                // "Genres: ...\n\n" and a reply with nothing gives the placeholder.
                String description = "";

                if (data.getAllCast()!= null && !data.getAllCast().isEmpty()) {
                    description += "Cast: " + data.getAllCast() + "\n\n";
                }


                if (data.getAllGenres()!= null && !data.getAllGenres().isEmpty()) {
                    description += "Genres: " + data.getAllGenres() + "\n\n";
                }

                if (data.getPlot()!= null && !data.getPlot().isEmpty()) {
                    description += "Plot: " + data.getPlot() + "\n\n";
                }

                if (data.getDirector()!= null && !data.getDirector().isEmpty()) {
                    description += "Director: " + data.getDirector();
                }

                if (description.isEmpty()) {
                    description = "No Data Available.";
                }

                // Highlight each label in the description
                Spannable spannable = new SpannableString(description);
                int index;

                // Spans run from the label start for the label's full length, colon included:
                // "Cast:" and "Plot:" are 5 characters (4 + 1), "Genres:" 7 and "Director:" 9.
                // Each label is searched with indexOf, so the spans mark its first occurrence.
                index = description.indexOf("Cast:");
                if (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_font)),index,index + 4 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index,index + 4 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                index = description.indexOf("Genres:");
                if (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_font)),index,index + 6 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index,index + 6 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                index = description.indexOf("Plot:");
                if (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_font)),index,index + 4 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index,index + 4 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                index = description.indexOf("Director:");
                if (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_font)),index,index + 8 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index,index + 8 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                txtDescription.setText(spannable);
            }

            @Override
            public void onComplete() {
                // Brings the description back and hides the spinner after the request ends.
                showLoading(false);
            }
        });
    }

    private void bindRelatedRecycler() {
        // Related titles scroll horizontally in one row.
        recyclerRelated.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Related titles are the streams of this VOD's bouquet at sub-bouquet 0, shuffled in place
        // so the order differs each time the view is created.
        ArrayList<VodStream> data = App.get().getApiExtractor().extractVodStreams(getVod().getBouquetIndex(), 0);
        Collections.shuffle(data);
        RelatedVodAdapter adapter = new RelatedVodAdapter(getContext(), data, new RelatedVodAdapter.ContentClickListener() {
            @Override
            public void OnVodClick(VodStream vod, int adapterPosition) {
                // A related item starts playback directly instead of opening its own detail
                // screen.
                playVod(vod);
            }
        });
        recyclerRelated.setAdapter(adapter);
        // The 100 ms delay lets the recycler lay out its items after setAdapter before it takes
        // focus.
        recyclerRelated.postDelayed(new Runnable() {
            @Override
            public void run() {
            recyclerRelated.requestFocus();
            }
        },100);
    }

    // Prefixes relative image paths with the base url
    public final String fixImagePath(String url, String imgPath) {
        // Returns "" for a null path, adds a missing trailing slash to the base, and prefixes only
        // paths that do not start with "http".
        if (imgPath == null) {
            return "";
        }
        String baseUrl = url;
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (!imgPath.startsWith("http")) {
            imgPath = baseUrl + imgPath;
        }
        return imgPath;
    }

    /**
     * Switches between description and spinner; INVISIBLE keeps both views' space so the layout
     * does not shift.
     */
    private void showLoading(boolean show) {
        txtDescription.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        loadingProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
