/*
 * Shows VOD items, each row with a poster, title, star rating and a favourite icon. Rows are
 * recycled through a holder kept in the view's tag. Every field is rebound on each call, so a
 * reused row shows only the current item.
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

public class KidsAdapter extends BaseArrayAdapter {

    public KidsAdapter(Context context, ArrayList<VodStream> movies) {
        super(context, movies);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodStream series = (VodStream) getItems().get(position);
        VodViewHolder vodViewHolder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's size parameters
            // apply.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_vod, parent, false);
            vodViewHolder = new VodViewHolder(convertView);
            convertView.setTag(vodViewHolder);
        } else {
            vodViewHolder = (VodViewHolder) convertView.getTag();
        }

        // A reused view with no tag gives a null holder, and the row is then returned without the
        // new item's data.
        if (vodViewHolder == null)
            return convertView;
        // Populate the data from the data object via the viewHolder object
        // into the template view.

        if (series.getPoster() != null && !series.getPoster().equals(""))
            Picasso.get().load(fixImagePath("https://portal.example:2053/middleware/api/", series.getPoster())).placeholder(R.drawable.default_poster).error(R.drawable.default_poster).noFade().into(vodViewHolder.imgPoster);
        else
            vodViewHolder.imgPoster.setImageResource(R.drawable.default_poster);

        vodViewHolder.txtTitle.setText(series.getName());
        // The stream's rating is converted by AppHelper.ratingToFloat before it reaches the bar.
        vodViewHolder.rating.setRating(AppHelper.ratingToFloat(series.getRating()));

        // The favourite icon is swapped rather than hidden, checked against the VOD preference
        // group on every bind.
        if (DataHelper.isFavorite(getContext(), series.getId(), "VOD_STREAM_PREFS"))
            vodViewHolder.imgFav.setImageResource(R.drawable.ic_fav_selected);
        else
            vodViewHolder.imgFav.setImageResource(R.drawable.ic_fav);

        // Return the completed convertView to render on screen
        return convertView;
    }

    /**
     * Caches the row's views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class VodViewHolder {
        ImageView imgPoster,imgFav;
        TextView txtTitle;
        SimpleRatingBar rating;

        VodViewHolder(View v) {
            imgPoster = v.findViewById(R.id.imgPoster);
            txtTitle = v.findViewById(R.id.txtTitle);
            rating = v.findViewById(R.id.rating);
            imgFav = v.findViewById(R.id.imgFav);
        }
    }
}
