/*
 * Lists a season's episodes with a poster, a two-digit number, a name and a watched-progress bar.
 * It keeps two indices: the selected one, set by clicks and selectItem, and the focused one, set
 * when a row gains focus. Each bind asks the API for the episode's watching status, and the bar
 * shows the reply only if it still belongs to that episode. A click passes the episode, the whole
 * list and its index to the listener. The list may be null, in which case counts and lookups treat
 * it as empty and addEpisode creates it.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.Episode;
import com.player.framework.api.v3.model.WatchData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeasonEpisodesAdapter extends RecyclerView.Adapter<SeasonEpisodesAdapter.MyViewHolder> {
    private Drawable mDefaultPosterDrawable;
    private Context mContext;

    private ArrayList<Episode> mEpisodes;
    private ContentClickListener mListener;
    private LayoutInflater inflater;
    private int mSelectedIndex = 0, mFocusedIndex = 0;

    /**
     * Sets both indices and rebinds all rows. A click or a focus change sets only one index each
     * and rebinds nothing.
     */
    public void selectItem(int index) {
        mSelectedIndex = index;
        mFocusedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return mSelectedIndex;
    }

    public int getFocusedItem() {
        return mFocusedIndex;
    }

    @Override
    public int getItemCount() {
        return mEpisodes == null ? 0 : mEpisodes.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPoster;
        TextView txtEpisodeNumber, txtEpisodeName;
        View convertView;
        ProgressBar watchingProgress;

        public MyViewHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            imgPoster = (ImageView) convertView.findViewById(R.id.imgPoster);
            txtEpisodeNumber = (TextView) this.convertView.findViewById(R.id.txtEpisodeNumber);
            txtEpisodeName = (TextView) this.convertView.findViewById(R.id.txtEpisodeName);
            watchingProgress = (ProgressBar) this.convertView.findViewById(R.id.watchingProgress);
        }
    }

    public interface ContentClickListener {
        void OnEpisodeClick(Episode episode, ArrayList<Episode> episodes, int index);
    }

    public SeasonEpisodesAdapter(Context context, ArrayList<Episode> episodes, Drawable defaultPosterDrawable, ContentClickListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mEpisodes = episodes;
        mDefaultPosterDrawable = defaultPosterDrawable;
        mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_series_episode, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Episode e = mEpisodes.get(position);
        // The default drawable is set on every bind. It serves as the image when no URL is set,
        // and as Picasso's placeholder and error image otherwise.
        if (e.hasPoster()) {
            e.setImageUrl(e.getPoster());
        }
        e.setImageDrawable(mDefaultPosterDrawable);

        if (e.getImageUrl() == null || e.getImageUrl().isEmpty()) {
            holder.imgPoster.setImageDrawable(e.getImageDrawable());
        } else {
            Picasso.get()
                    .load(fixImagePath("https://media.example:2053/mwms/api/", e.getImageUrl()))
                    .placeholder(e.getImageDrawable())
                    .error(e.getImageDrawable())
                    .noFade()
                    .into(holder.imgPoster);
        }
        String episodeNumber;
        // Numbers follow list position, not episode data: position 4 shows "05" and position 119
        // shows "120".
        int episodeInt = position + 1;
        if (episodeInt <= 99) {
            episodeNumber = String.format(Locale.ENGLISH, "%02d", episodeInt);
        } else {
            episodeNumber = String.valueOf(episodeInt);
        }
        holder.txtEpisodeNumber.setText(episodeNumber);
        holder.txtEpisodeName.setText(e.getName());

        // Runs on every bind, so scrolling a row back into view sends another status request for
        // its episode.
        updateWatchingData(e, holder.watchingProgress);

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedIndex = position;
                if (mListener != null) {
                    // The listener receives the adapter's own list.
                    mListener.OnEpisodeClick(e, mEpisodes, position);
                }
            }
        });
        // Losing focus leaves mFocusedIndex as it was, so it holds the last row that gained focus.
        holder.convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFocusedIndex = position;
                }
            }
        });
    }

    /**
     * Adds a slash to baseUrl when it lacks one and then appends a relative url. A url starting
     * with "http" replaces the result, and a null url gives "".
     */
    public final String fixImagePath(String baseUrl, String url) {
        if (url == null) {
            return "";
        }
        String res = baseUrl;
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            res += "/";
        }
        if (!url.startsWith("http")) {
            res += url;
        } else {
            res = url;
        }
        return res;
    }

    public Episode getEpisode(int index) {
        if (mEpisodes == null) {
            return null;
        }
        return mEpisodes.get(index);
    }

    public List<Episode> getAllEpisodes() {
        if (mEpisodes == null) {
            return new ArrayList<>();
        }
        return mEpisodes;
    }

    public void addEpisode(Episode episode) {
        if (mEpisodes == null) {
            mEpisodes = new ArrayList<>();
        }
        mEpisodes.add(episode);
        notifyDataSetChanged();
    }

    /**
     * Copies the first reply entry into the episode. A null or empty reply keeps the old values,
     * but the bar is still refreshed while it shows this episode.
     */
    public void updateWatchingData(final Episode episode, final ProgressBar progressBar) {
        // The bar is marked with the episode it now shows, so a late reply for the episode that a
        // reused row showed before leaves it alone.
        progressBar.setTag(episode);
        App.get().getApiFactory().getVodWatchingStatus(episode.getId(), new ApiListenerV3() {
            @Override
            public void onGetWatchingStatus(List<WatchData> watchData) {
                if (watchData != null && watchData.size() > 0) {
                    episode.setTotalSeconds(watchData.get(0).getTotalSeconds());
                    episode.setWatchedSeconds(watchData.get(0).getWatchedSeconds());
                }
                if (progressBar.getTag() == episode) {
                    setWatchingData(episode, progressBar);
                }
            }
        });
    }

    /**
     * Watched seconds of thirty or less hide the bar and reset its progress, so a reused row does
     * not keep an earlier value. Otherwise 2400 total and 600 watched show the bar a quarter full.
     * Nothing happens while the list, the episode or the bar is null.
     */
    public void setWatchingData(Episode episode, ProgressBar bar) {
        if (mEpisodes == null || episode == null || bar == null) {
            return;
        }
        // The maximum is set first because ProgressBar clamps progress to its current maximum.
        bar.setMax((int) episode.getTotalSeconds());
        if (episode.getWatchedSeconds() <= 30) {
            bar.setVisibility(View.GONE);
            bar.setProgress(0);
        } else {
            bar.setVisibility(View.VISIBLE);
            bar.setProgress((int) episode.getWatchedSeconds());
        }
    }
}
