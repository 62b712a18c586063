/*
 * Fills a list-style view with VOD stream tiles, using the item list held by BaseArrayAdapter.
 * Each tile shows a poster, a title, a rating bar and a favourite icon. getView inflates a tile
 * only when no recycled view is given. It stores the looked-up child views in a VodViewHolder set
 * as the view's tag, so recycled views skip findViewById.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.calroria.imove.R;
import com.calroria.imove.utils.AppHelper;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.adapter.BaseArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VodAdapter extends BaseArrayAdapter {
    private boolean isInitialized;

    public VodAdapter(Context context, ArrayList<VodStream> items) {
        super(context, items);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position rather than the stream itself.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodViewHolder vodViewHolder;
        final VodStream vodStream = (VodStream) getItems().get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_vod, parent, false);
            vodViewHolder = new VodViewHolder(convertView);
            convertView.setTag(vodViewHolder);
        } else {
            //re-using existing view
            vodViewHolder = (VodViewHolder) convertView.getTag();
        }

        // A recycled view that has no tag yields a null holder, and that view is returned without
        // being bound.
        if (vodViewHolder == null) {
            return convertView;
        }

        // Base URL that is passed with the poster path to fixImagePath.
        String url = "https://media.example:2053/api/";
        // A null or empty poster shows the default poster with no network load. Otherwise Picasso
        // shows that same drawable while loading and when the load fails.
        if (vodStream.getPoster() == null || vodStream.getPoster().equals("")) {
            vodViewHolder.imgPoster.setImageResource(R.drawable.default_poster);
        } else {
            Picasso.get()
                    .load(fixImagePath(url, vodStream.getPoster()))
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(vodViewHolder.imgPoster);
        }

        vodViewHolder.txtTitle.setText(vodStream.getName());
        float rating = AppHelper.ratingToFloat(vodStream.getRating());
        vodViewHolder.rating.setRating(rating);

        // The favourite state is read from DataHelper under the VOD stream key on every bind, so a
        // change shows the next time the row is bound.
        if (DataHelper.isFavorite(getContext(), vodStream.getId(), "VOD_STREAM_PREFS")) {
            vodViewHolder.imgFav.setImageResource(R.drawable.ic_fav_selected);
        } else {
            vodViewHolder.imgFav.setImageResource(R.drawable.ic_fav);
        }

        return convertView;
    }

    /**
     * Holds the child views of one tile; one instance lives in the tag of each inflated view.
     */
    private class VodViewHolder {
        ImageView imgPoster;
        TextView txtTitle;
        SimpleRatingBar rating;
        ImageView imgFav;

        /**
         * Constructor
         * All findViewById calls are done once and reused in all subsequent calls
         */
        VodViewHolder(View convertView) {
            imgPoster = convertView.findViewById(R.id.imgPoster);
            txtTitle = convertView.findViewById(R.id.txtTitle);
            rating = convertView.findViewById(R.id.rating);
            imgFav = convertView.findViewById(R.id.imgFav);
        }
    }
}
