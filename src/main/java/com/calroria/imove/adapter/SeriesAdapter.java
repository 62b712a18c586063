/*
 * Fills series cards with a poster, a title, a rating and a favourite mark, and reuses recycled
 * views through a holder kept in the view's tag. Posters go through fixImagePath against the fixed
 * API base and fall back to the default poster when empty or failing. The favourite state is read
 * from DataHelper under the series key on each call.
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
import com.player.framework.api.v3.model.Series;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.adapter.BaseArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SeriesAdapter extends BaseArrayAdapter {
    private boolean isInitialized;

    public SeriesAdapter(Context context, ArrayList<Series> vodStreams) {
        super(context, vodStreams);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Series vod = (Series) getItems().get(i);
        VodViewHolder holder;
        // A new view gets a holder stored in its tag, and a recycled view supplies its holder
        // back. A view whose tag holds no holder is returned without binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_vod, viewGroup, false);
            holder = new VodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VodViewHolder) convertView.getTag();
        }
        if (holder == null) {
            return convertView;
        }
        if (vod.getPoster() == null || vod.getPoster().equals("")) {
            holder.imgPoster.setImageResource(R.drawable.default_poster);
        } else {
            Picasso.get()
                    .load(fixImagePath("https://media.example:2053/mwms/api/", vod.getPoster()))
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(holder.imgPoster);
        }
        holder.txtTitle.setText(vod.getName());

        // AppHelper converts the series rating into the star value.
        holder.rating.setRating(AppHelper.ratingToFloat(vod.getRating()));

        if (DataHelper.isFavorite(getContext(), vod.getId(), "SERIES_STREAM_PREFS")) {
            holder.imgFav.setImageResource(R.drawable.ic_fav_selected);
        } else {
            holder.imgFav.setImageResource(R.drawable.ic_fav);
        }

        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions.
        return i;
    }

    /**
     * Looks up the card's child views once for each inflated layout.
     */
    private class VodViewHolder {
        ImageView imgPoster, imgFav;
        TextView txtTitle;
        SimpleRatingBar rating;

        VodViewHolder(View v) {
            this.imgPoster = (ImageView) v.findViewById(R.id.imgPoster);
            this.txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            this.rating = (SimpleRatingBar) v.findViewById(R.id.rating);
            this.imgFav = v.findViewById(R.id.imgFav);
        }
    }

}
