/*
 * Shows a list of seasons as RecyclerView rows, each with a poster and a name, and reports row
 * clicks to a listener. The constructor takes the season list, a default poster and the listener.
 * onBindViewHolder either shows the default poster or asks Picasso to load a URL that fixImagePath
 * builds from a fixed base URL and the season's poster path. The season list may be null: the
 * count, lookup and add methods each treat null as empty, and addSeason creates the list on first
 * use.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.Season;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SeriesSeasonsAdapter extends RecyclerView.Adapter<SeriesSeasonsAdapter.MyViewHolder> {
    private Context mContext;
    private List<Season> mSeasons;
    /**
     * Index of the chosen row, starting at the first row; selectItem and row clicks write it.
     */
    private int mSelectedIndex = 0;
    private ContentClickListener mListener;
    /**
     * Shown when a season has no poster path, and also while a poster loads or after the load
     * fails.
     */
    private Drawable mDefaultPosterDrawable;
    private LayoutInflater inflater;

    /**
     * Interface to be implemented in the class where using this adapter
     */
    public interface ContentClickListener {
        void OnSeasonClick(Season season, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View convertView;
        TextView txtSeasonName;
        ImageView imgPoster;

        public MyViewHolder(View view) {
            super(view);
            convertView = view;
            imgPoster = view.findViewById(R.id.imgPoster);
            txtSeasonName = convertView.findViewById(R.id.txtSeasonName);
        }
    }

    public SeriesSeasonsAdapter(Context context, List<Season> seasons, Drawable defaultPoster, ContentClickListener listener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mSeasons = seasons;
        this.mDefaultPosterDrawable = defaultPoster;
        this.mListener = listener;
    }

    public void selectItem(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_series_season, parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final int seasonPosition = position;
        // seasonPosition and season are final so the click listener below can capture the values
        // from this bind.
        final Season season = mSeasons.get(seasonPosition);

        String url = "https://media.example:2053/api/";
        // A null or empty poster path skips the network load and shows the default drawable at
        // once.
        if (season.getPoster() == null || season.getPoster().isEmpty()) {
            holder.imgPoster.setImageDrawable(mDefaultPosterDrawable);
        } else {
            Picasso.get()
                    .load(fixImagePath(url, season.getPoster()))
                    .placeholder(mDefaultPosterDrawable)
                    .error(mDefaultPosterDrawable)
                    .noFade()
                    .into(holder.imgPoster);
        }
        holder.txtSeasonName.setText(season.getName());

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click stores the index without calling notifyDataSetChanged, unlike
                // selectItem.
                mSelectedIndex = seasonPosition;
                if (mListener != null) {
                    mListener.OnSeasonClick(season, seasonPosition);
                }
            }
        });
    }

    /**
     * Joins the two paths, adding a slash only when the base lacks one: a base ending in "api" and
     * "s1.jpg" give "api/s1.jpg" at the end. A path starting with "http" is already absolute and
     * comes back unchanged. A null relative path gives an empty string.
     */
    public final String fixImagePath(String basePath, String relativePath) {
        if (relativePath == null) return "";
        String url = basePath;
        String path = relativePath;
        if (url != null) {
            if (url.endsWith("/") == false) {
                url = url + "/";
            }
        }
        if (path.startsWith("http")) {
            return path;
        }
        return url + path;
    }

    public Season getSeason(int index) {
        // Returns null only when there is no list; an index outside the list still throws from
        // List.get.
        return mSeasons != null ? mSeasons.get(index) : null;
    }

    public List<Season> getAllSeasons() {
        // When there is no list, the empty list returned is new and is not kept, so anything added
        // to it never reaches the adapter.
        return mSeasons == null ? new ArrayList<>() : mSeasons;
    }

    public void addSeason(Season season) {
        if (mSeasons == null) {
            mSeasons = new ArrayList<>();
        }
        mSeasons.add(season);
        // Rebinds every row so the added season appears.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSeasons == null ? 0 : mSeasons.size();
    }
}
