/*
 * Builds one search-result row per stream and inflates a new layout on every call instead of
 * reusing convertView. The stream's runtime class decides three things: the type icon, which image
 * field is loaded under the app base URL, and which favourites key DataHelper is asked about. Live
 * streams use their icon, while VOD items and series use their poster. Series rows get no type
 * icon from this code, so they keep whatever the layout defines.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.adapter.BaseArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends BaseArrayAdapter {

    public SearchAdapter(Context context, ArrayList<BaseStream> baseStreams) {
        super(context, baseStreams);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout =
                LayoutInflater.from(getContext()).inflate(R.layout.template_channel_search, parent, false);

        BaseStream stream = (BaseStream) getItems().get(position);

        TextView channelName = (TextView) layout.findViewById(R.id.channelNameTextView);
        ImageView channelImage = (ImageView) layout.findViewById(R.id.channelLogoImageView);
        ImageView channelType = (ImageView) layout.findViewById(R.id.channelType);
        ImageView favImage = (ImageView) layout.findViewById(R.id.favImageView);
        ViewGroup viewGroup = (ViewGroup) layout.findViewById(R.id.search_item_layout);

        channelName.setText(stream.getName());
        String target = "";
        if (stream instanceof LiveStream) {
            channelType.setImageResource(R.drawable.ic_live);
            target = "LIVE_STREAM_PREFS";
            // The image URL is the base URL, a slash and the field, joined as plain strings.
            setImage(App.get().getBaseUrl() + "/" + ((LiveStream) stream).getIcon(), channelImage);
        } else if (stream instanceof VodStream) {
            channelType.setImageResource(R.drawable.ic_vod);
            target =  "VOD_STREAM_PREFS";
            setImage(App.get().getBaseUrl() + "/" + ((VodStream) stream).getPoster(), channelImage);
        } else if (stream instanceof Series) {
            target =  "SERIES_STREAM_PREFS";
            setImage(App.get().getBaseUrl() + "/" + ((Series) stream).getPoster(), channelImage);
        }

        // The favourite mark is read again on every call, so it reflects changes made since the
        // last draw.
        if (DataHelper.isFavorite(getContext(), stream.getId(), target)) {
            favImage.setImageResource(R.drawable.ic_fav_selected);
        } else {
            favImage.setImageResource(R.drawable.ic_fav);
        }

        return layout;
    }

    /**
     * Picasso shows the default poster only after a failed load and uses no placeholder while
     * loading. A null or empty url sets the default at once.
     */
    private void setImage(String url, ImageView imageView) {
        if (url != null && !url.equals("")) {
            Picasso.get()
                    .load(url)
                    .error(R.drawable.default_poster)
                    .noFade()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_poster);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }
}
