/*
 * Shows the detail screen for a series stored in the hosting VodContainerActivity's _stream field:
 * poster, title, favourite icon, a labelled metadata text and a horizontal row of seasons.
 * onCreateView binds the views and then starts two independent requests: bindData ends in
 * getVodData for the metadata, and loadSeriesSeasons fetches the seasons. Their ApiListenerV3
 * callbacks write straight into the view fields, so those fields must be assigned first. Every
 * read of the series goes through getSeries, and a chosen season reaches SeasonEpisodesFragment
 * through a static field before that fragment is shown.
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
import com.calroria.imove.adapter.SeriesSeasonsAdapter;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.player.framework.CalroriaException;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.Season;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodData;
import com.player.framework.api.v3.model.WatchData;
import com.player.framework.helper.DataHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SingleSeriesFragment extends BaseFragment {

    /**
     * Besides showing the artwork, its current drawable is handed to the seasons adapter when the
     * row is built.
     */
    private ImageView imgPoster;
    private TextView txtTitle;
    /**
     * Shown in place of txtDescription while metadata loads; showLoading keeps exactly one of the
     * two visible.
     */
    private ProgressBar loadingProgress;
    private TextView txtDescription;
    private RecyclerView recyclerSeasons;
    private ImageView imgFav;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_single_series, container, false);

        imgPoster = rootView.findViewById(R.id.imgPoster);
        txtTitle = rootView.findViewById(R.id.txtTitle);
        loadingProgress = rootView.findViewById(R.id.loadingProgress);
        txtDescription = rootView.findViewById(R.id.txtDescription);
        recyclerSeasons = rootView.findViewById(R.id.recyclerSeasons);
        imgFav = rootView.findViewById(R.id.imgFav);

        // Both calls start requests whose callbacks use the views found above, so they must run
        // after the lookups.
        bindData();
        loadSeriesSeasons();

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests on the app-wide API factory, so metadata or season replies are
        // not delivered into a stopped fragment.
        App.get().getApiFactory().cancelAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras default to 0 when absent, and neither requestCode nor resultCode is checked, so
        // any returning result is forwarded to the save call.
        String streamId =      data.getStringExtra("VOD_ID");
        long totalSeconds =    data.getLongExtra("TOTAL_SECONDS",0L);
        long progressSeconds = data.getLongExtra("PROGRESS_SECONDS",0L);
        // The listener's onComplete is empty here, so nothing in this screen changes once the
        // position is saved.
        App.get().getApiFactory().saveVodWatchingStatus(streamId, totalSeconds, progressSeconds, new ApiListenerV3() {
            @Override
            public void onComplete() {
            }
        });
    }

    private Series getSeries() {
        // Casts the host without a check; a different activity, or a _stream that is not a Series,
        // fails with ClassCastException.
        VodContainerActivity activity = (VodContainerActivity) getActivity();
        return (Series) activity._stream;
    }

    private void bindData() {

        // Only a non-null, non-empty poster path is loaded remotely; Picasso shows the default
        // poster while loading and on error, and noFade swaps the image in at once.
        if (getSeries().getPoster()!=null && !getSeries().getPoster().equals("")) {
            // A relative path gets the base URL prepended by fixImagePath, while a value already
            // starting with "http" is used unchanged.
            String imageUrl = fixImagePath("https://media.example:2053/logimwms/api/",  getSeries().getPoster());
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(imgPoster);
        } else {
            imgPoster.setImageResource(R.drawable.default_poster);
        }

        if (getSeries().needsWatchingProgress()) {
            App.get().getApiFactory().getVodWatchingStatus(getSeries().getId(), new ApiListenerV3() {
                @Override
                public void onGetWatchingStatus(List<WatchData> data) {
                    if (data != null) {
                        int size = data.size();
                    }
                }
            });

        }

        txtTitle.setText(getSeries().getName());

        // Series favourites are looked up under their own key, "SERIES_STREAM_PREFS", so a VOD
        // with the same id does not count.
        if (DataHelper.isFavorite(getContext(),getSeries().getId(),"SERIES_STREAM_PREFS")) {
            imgFav.setImageResource(R.drawable.ic_fav_selected);
        } else {
            imgFav.setImageResource(R.drawable.ic_fav);
        }

        getVodData();
    }

    private void getVodData() {

        // Hides the spinner first, so each early return below leaves the description visible with
        // whatever text the layout gave it.
        showLoading(false);
        Series stream = getSeries();
        if (stream == null || stream.getId() == null) {
            return;
        }

        // Picks the TMDB id for the app's current language and falls back to the entry under key
        // 0; if neither gives a non-empty id, no request is made.
        String idTMDB = stream.getLanguagesTmdbIdMap().get(App.get().getLanguage());
        if (idTMDB == null || idTMDB.isEmpty()) {
            idTMDB = stream.getLanguagesTmdbIdMap().get(0);
        }

        if (idTMDB == null || idTMDB.isEmpty()) {
            return;
        }

        // The spinner appears only once a request is actually sent, and onComplete hides it again.
        showLoading(true);


        App.get().getApiFactory().getVodData(idTMDB, new ApiListenerV3() {
            @Override
            public void onGetVodData(VodData data) {
                // Builds labelled paragraphs separated by blank lines, skipping empty fields; for
                // example cast "A, B" and plot "X" alone give "Cast: A, B\n\nPlot: X\n\n".
                // Director comes last and adds no trailing newline.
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

                // The placeholder contains none of the labels, so none of the spans below apply to
                // it.
                if (description.isEmpty()) {
                    description = "No Data Available.";
                }

                // Highlight each label in the description
                Spannable spannable = new SpannableString(description);
                int index;

                // Each span ends at index plus the label's length minus one, plus one, i.e. label
                // length: "Cast:" has 5 characters, so a description starting with it gets spans
                // 0..5, covering the colon but not the following space.
                index = description.indexOf("Cast:");
                if (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_font)),index,index + 4 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index,index + 4 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // "Genres:" has 7 characters, hence 6 + 1.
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

                // "Director:" has 9 characters, hence 8 + 1.
                index = description.indexOf("Director:");
                if (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_font)),index,index + 8 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index,index + 8 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                txtDescription.setText(spannable);
            }

            @Override
            public void onComplete() {
                // Restores the description and hides the spinner after the request finishes.
                showLoading(false);
            }
        });
    }

    private void loadSeriesSeasons() {
        // Seasons are requested by series id; onError is empty, so on failure no adapter is set
        // and the row stays blank.
        App.get().getApiFactory().getSeriesSeasons(getSeries().getId(), new ApiListenerV3() {
            @Override
            public void onGetSeriesSeasons(List<Season> data) {
                bindSeasonsRecycler(data);
            }

            @Override
            public void onError(CalroriaException ex) {

            }
        });
    }

    private void bindSeasonsRecycler(List<Season> data) {
        recyclerSeasons.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives whatever drawable imgPoster holds right now, which can still be the
        // default poster if Picasso has not finished loading.
        SeriesSeasonsAdapter adapter = new SeriesSeasonsAdapter(getContext(), data, imgPoster.getDrawable(), new SeriesSeasonsAdapter.ContentClickListener() {
            @Override
            public void OnSeasonClick(Season season, int adapterPosition) {

                // Before navigating, the season is stamped with the series id and name, and a
                // season without a poster takes the series poster with "vod-streams/posters/"
                // removed.
                season.setSeriesId(getSeries().getId());
                season.setSeriesName(getSeries().getName());
                if (!season.hasPoster()) {
                    season.setPoster(getSeries().getPoster().replace( "vod-streams/posters/",""));
                }
                // The season is passed through a static field rather than fragment arguments, so
                // it must be assigned before showFragment creates the new screen.
                SeasonEpisodesFragment._season = season;
                VodContainerActivity activity = (VodContainerActivity) getActivity();
                activity.showFragment(new SeasonEpisodesFragment(), "");
            }
        });
        recyclerSeasons.setAdapter(adapter);
        // Focus is requested 100 ms later, after the adapter has been set and the recycler has had
        // time to lay out its items.
        recyclerSeasons.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerSeasons.requestFocus();
            }
        },100);
    }

    // Prefixes relative image paths with the base url
    public final String fixImagePath(String url, String imgPath) {
        // A null path returns "". The base gets a trailing slash if missing, so "api" with
        // "p/1.jpg" gives "api/p/1.jpg", and any path starting with "http", including "https", is
        // returned as is.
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
     * INVISIBLE rather than GONE keeps both views' space in the layout, so switching does not
     * shift surrounding views.
     */
    private void showLoading(boolean show) {
        txtDescription.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        loadingProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
