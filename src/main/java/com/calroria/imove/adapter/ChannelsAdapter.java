/*
 * Shows live channels as rows with position number, name, logo, selection marker and favourite,
 * catch-up and lock badges. The full list stays in mChannels, while the shown items are set
 * through setItems. refreshParentLockedChannels filters them by the app-wide parental lock flag,
 * and the constructor runs it once. The selected channel is tracked by id, so its marker and
 * getSelectedChannelIndex follow it through filtering and orderStreams sorting.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.view.activity.dialog.LiveStreamSortDialog;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.helper.ScreenHelper;
import com.player.framework.ui.adapter.BaseArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChannelsAdapter extends BaseArrayAdapter {
    private ArrayList<LiveStream> mChannels;
    /**
     * Compared with equals against each shown row's id; stays at its initial value until
     * setSelectedChannelId is called.
     */
    private String mSelectedChannelId = "";

    public ChannelsAdapter(Context context, ArrayList<LiveStream> channels) {
        super(context, channels);
        this.mChannels = channels;
        refreshParentLockedChannels();
    }


    /**
     * Always filters from mChannels, the list given to the constructor, so repeated calls don't
     * compound. With the lock off the whole list is shown again; with a null or empty list the
     * current items stay as they are.
     */
    public void refreshParentLockedChannels() {
        if (App.mIsParentLocked) {
            if (mChannels != null && mChannels.size() > 0) {
                // Example: five channels with the second and fourth locked leave three items. On
                // screen they are numbered 1 to 3, because the numbers come from position.
                ArrayList<LiveStream> channells = new ArrayList<>();
                for (int i = 0; i < mChannels.size(); i++) {
                    if (!mChannels.get(i).isParentLocked()) {
                        channells.add(mChannels.get(i));
                    }
                }

                setItems(channells);

            }
        } else if (mChannels != null) {
            setItems(mChannels);
        }

        // Runs even when no branch set items, so the view always redraws with what it holds.
        notifyDataSetChanged();
    }

    public void setSelectedChannelId(String channelId) {
        this.mSelectedChannelId = channelId;
        notifyDataSetChanged();
    }

    /**
     * Searches the shown items, not mChannels. A selected channel that is hidden by the lock, or
     * not found at all, gives 0, the first row, rather than -1.
     */
    public int getSelectedChannelIndex() {
        for (int i = 0; i < getItems().size(); i++) {
            if (((LiveStream) getItem(i)).getId().equals(mSelectedChannelId))
                return i;
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the current item list, so they change after filtering or sorting.
        return i;
    }

    /**
     * Holds a row's views so recycled rows skip the findViewById lookups.
     */
    private class ChannelViewHolder {
        ViewGroup channelContainer;
        TextView channelNumberTextView;
        TextView channelNameTextView;
        ImageView channelLogoImageView, channelSelector;
        ImageView imgFav, imgCatchup, imgLock;


        private ChannelViewHolder(View v) {
            channelContainer = v.findViewById(R.id.channelContainer);
            channelNumberTextView = v.findViewById(R.id.channelNumberTextView);
            channelNameTextView = v.findViewById(R.id.channelNameTextView);
            channelLogoImageView = v.findViewById(R.id.channelLogoImageView);
            channelSelector = v.findViewById(R.id.channelSelector);
            imgFav = v.findViewById(R.id.imgFav);
            imgCatchup = v.findViewById(R.id.imgCatchup);
            imgLock = v.findViewById(R.id.imgLock);
        }
    }

    // orderBy default sorts by id, alphabet by name
    @Override
    public void orderStreams(final int orderBy, final int orderType) {
        // Sorts the adapter's item list in place. Any other orderType or orderBy leaves the result
        // at 0, and because Collections.sort is stable, the current order is kept.
        Collections.sort(getItems(), new Comparator<LiveStream>() {
            @Override
            public int compare(LiveStream first, LiveStream second) {

                int result = 0;
                if (orderType == LiveStreamSortDialog.ORDER_TYPE_ASC) {
                    switch (orderBy) {
                        case LiveStreamSortDialog.ORDER_BY_ALPHAPET:
                            result = first.getName().compareTo(second.getName());
                            break;
                        case LiveStreamSortDialog.ORDER_BY_DEFAULT:
                            result = first.getId().compareTo(second.getId());
                            break;
                    }
                } else if (orderType == LiveStreamSortDialog.ORDER_TYPE_DESC) {
                    switch (orderBy) {
                        case LiveStreamSortDialog.ORDER_BY_ALPHAPET:
                            // The descending order swaps the arguments instead of negating the
                            // result, which reverses the order for both keys.
                            result = second.getName().compareTo(first.getName());
                            break;
                        case LiveStreamSortDialog.ORDER_BY_DEFAULT:
                            result = second.getId().compareTo(first.getId());
                            break;
                    }
                }

                Log.e("$%^&", String.valueOf(result));
                return result;

            }
        });
        // Sorting moves rows to new positions, so the list must rebind them and their numbers.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder channelViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_channel, parent, false);
            channelViewHolder = new ChannelViewHolder(convertView);
            convertView.setTag(channelViewHolder);
        } else {
            channelViewHolder = (ChannelViewHolder) convertView.getTag();
        }

        // Reads getItems directly, so position refers to the filtered and sorted list.
        final LiveStream channel = (LiveStream) getItems().get(position);

        if (channelViewHolder != null) {
            channelViewHolder.channelNameTextView.setText(channel.getName());

            if (channel.getId().equals(mSelectedChannelId)) {
                channelViewHolder.channelSelector.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.channelSelector.setVisibility(View.GONE);
            }

            // The number is position plus one, so after filtering or sorting it stays with the row
            // and not with the channel.
            channelViewHolder.channelNumberTextView.setText(String.valueOf(position + 1));

            // Logos load through Picasso, scaled to 75 dp square and centered inside. A null or
            // empty icon gets the default image directly. Setting an image in both branches stops
            // a recycled row from keeping the previous channel's logo.
            if (channel.getIcon() != null && !channel.getIcon().equals(""))
                Picasso.get().load(fixImagePath("https://portal.example:2053/middleware/api/", channel.getIcon())).resize((int) ScreenHelper.convertDpToPixel(getContext(), 75), (int) ScreenHelper.convertDpToPixel(getContext(), 75)).centerInside().placeholder(R.drawable.default_channel).error(R.drawable.default_channel).noFade().into(channelViewHolder.channelLogoImageView);
            else
                channelViewHolder.channelLogoImageView.setImageResource(R.drawable.default_channel);

            // Each badge's visibility is set in both branches, so a recycled row never keeps a
            // badge from the channel it showed before.
            if (channel.hasCatchup())
                channelViewHolder.imgCatchup.setVisibility(View.VISIBLE);
            else
                channelViewHolder.imgCatchup.setVisibility(View.GONE);


            // Favourite state is read from the live stream preference group on every bind.
            if (DataHelper.isFavorite(getContext(), channel.getId(), "LIVE_STREAM_PREFS"))
                channelViewHolder.imgFav.setVisibility(View.VISIBLE);
            else
                channelViewHolder.imgFav.setVisibility(View.GONE);

            if (channel.isParentLocked())
                channelViewHolder.imgLock.setVisibility(View.VISIBLE);
            else
                channelViewHolder.imgLock.setVisibility(View.GONE);
        }

        return convertView;
    }
}
