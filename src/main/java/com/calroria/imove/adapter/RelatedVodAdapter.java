/*
 * Shows related VOD items as poster cards with a rating, a favourite mark and a watched-progress
 * bar, and reports clicks to the listener given at construction. When an item needs watching
 * progress, binding starts a status request. Its reply goes through updateWatchingData into every
 * item with the same id, and then all rows are rebound. A click stores the selected index and
 * rebinds before the listener is called. The list may be null: counts, lookups and getAllStreams
 * treat that as empty, and addStream creates the list on first use.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.utils.AppHelper;
import com.player.framework.CalroriaException;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.api.v3.model.WatchData;
import com.player.framework.helper.DataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RelatedVodAdapter extends RecyclerView.Adapter<RelatedVodAdapter.MyViewHolder> {
    private Context mContext;

    private ArrayList<VodStream> mStreams;
    private ContentClickListener mListener;
    private LayoutInflater inflater;
    private int mSelectedIndex = 0;

    public void selectItem(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mStreams == null ? 0 : mStreams.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPoster, imgFav;
        View convertView;
        RatingBar rating;
        ProgressBar watchingBar;

        public MyViewHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            imgPoster = (ImageView) convertView.findViewById(R.id.imgPoster);
            rating = (RatingBar) convertView.findViewById(R.id.rating);
            imgFav = convertView.findViewById(R.id.imgFav);
            watchingBar = convertView.findViewById(R.id.watchingProgress);
        }
    }

    public interface ContentClickListener {
        void OnVodClick(VodStream vodStream, int index);
    }

    public RelatedVodAdapter(Context context, ArrayList<VodStream> streams, ContentClickListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mStreams = streams;
        mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_movie_related, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VodStream temp = mStreams.get(position);
        // The bar appears only past thirty watched seconds. Its maximum and progress are the
        // item's total and watched seconds cast to int, so 1200 total and 300 watched show it a
        // quarter full.
        if (temp.getWatchedSeconds() <= 30) {
            holder.watchingBar.setVisibility(View.GONE);
        } else {
            holder.watchingBar.setVisibility(View.VISIBLE);
            holder.watchingBar.setMax((int) temp.getTotalSeconds());
            holder.watchingBar.setProgress((int) temp.getWatchedSeconds());
        }

        // A null or empty poster shows the default image at once. Otherwise Picasso loads the
        // joined URL and shows the same default while loading and on error.
        if (temp.getPoster() == null || temp.getPoster().equals("")) {
            holder.imgPoster.setImageResource(R.drawable.default_poster);
        } else {
            Picasso.get()
                    .load(fixImagePath("https://media.example:2053/mwms/api/", temp.getPoster()))
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(holder.imgPoster);
        }
        if (temp.needsWatchingProgress()) {
            App.get().getApiFactory().getVodWatchingStatus(temp.getId(), new ApiListenerV3() {
                @Override
                public void onGetWatchingStatus(List<WatchData> watchData) {
                    if (watchData != null && watchData.size() > 0) {
                        // Only the first reply entry counts. A null or empty reply stores zero
                        // seconds, which hides the bar on the rebind that follows.
                        updateWatchingData(temp.getId(), watchData.get(0).getTotalSeconds(), watchData.get(0).getWatchedSeconds());
                    } else {
                        updateWatchingData(temp.getId(), 0, 0);
                    }
                }

                @Override
                public void onError(CalroriaException error) {

                }
            });
        }
        holder.rating.setRating(AppHelper.ratingToFloat(temp.getRating()));

        // The favourite state is read from DataHelper under the VOD key on every bind.
        if (DataHelper.isFavorite(mContext, temp.getId(), "VOD_STREAM_PREFS")) {
            holder.imgFav.setImageResource(R.drawable.ic_fav_selected);
        } else {
            holder.imgFav.setImageResource(R.drawable.ic_fav);
        }

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored and the rows rebound before the listener runs, so the
                // selection is already recorded when the listener is called.
                mSelectedIndex = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.OnVodClick(temp, position);
                }
            }
        });
    }

    public void updateWatchingData(String itemId, long totalSeconds, long watchedSeconds) {
        if (mStreams == null) {
            return;
        }
        // Every item whose id matches gets the same seconds, so duplicates of one stream stay in
        // step. When no id matches, nothing changes but all rows are still rebound.
        for (VodStream vod : mStreams) {
            if (vod.getId().equals(itemId)) {
                vod.setTotalSeconds(totalSeconds);
                vod.setWatchedSeconds(watchedSeconds);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a slash to baseUrl when it lacks one and appends a relative url. A url starting with
     * "http", which includes "https", is returned unchanged. For example, "api" and "p.jpg" give
     * "api/p.jpg", and a null url gives "".
     */
    public final String fixImagePath(String baseUrl, String url) {
        String res;
        if (url == null) {
            return "";
        }
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            res = baseUrl + "/";
        } else {
            res = baseUrl;
        }
        if (!url.startsWith("http")) {
            res += url;
        } else {
            res = url;
        }
        return res;
    }

    public VodStream getStream(int index) {
        if (mStreams == null) {
            return null;
        }
        return mStreams.get(index);
    }

    /**
     * Returns the adapter's own list when one exists, so changes made to it show after the next
     * notify. Otherwise it returns a new empty list that is not kept.
     */
    public List<VodStream> getAllStreams() {
        if (mStreams == null) {
            return new ArrayList<>();
        }
        return mStreams;
    }

    public void addStream(VodStream stream) {
        if (mStreams == null) {
            mStreams = new ArrayList<>();
        }
        mStreams.add(stream);
        notifyDataSetChanged();
    }
}
