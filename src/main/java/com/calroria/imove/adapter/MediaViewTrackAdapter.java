/*
 * Lists the player's media tracks as one text row each and keeps one row index marked as selected.
 * Binding rewrites labels that hold both "×" and a comma into a resolution-plus-Kbps form, shows
 * the selected row in bold and asks it for focus. A click reports the track and its index to the
 * listener, moves the selection and rebinds every row so the bold text follows it. Focus changes
 * are passed on with no details.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.R;
import com.player.framework.view.mediaview.MediaViewTrack;

import java.util.ArrayList;

public class MediaViewTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private ArrayList<MediaViewTrack> mTracks;
    /**
     * Index of the bold row. It starts at the first track and is changed by setSelectedItem or by
     * a click.
     */
    private int mSelectedIndex = 0;
    private OnTrackClick mListener;

    public MediaViewTrackAdapter(Context context, ArrayList<MediaViewTrack> tracks) {
        mTracks = tracks;
        mContext = context;
    }

    /**
     * Only stores the index and rebinds nothing, so rows already on screen keep their old styling
     * until their next bind.
     */
    public void setSelectedItem(int index) {
        mSelectedIndex = index;
    }

    public interface OnTrackClick {
        void OnClick(MediaViewTrack track, int index);

        void OnFocusChange();
    }

    public void setListener(OnTrackClick listener) {
        mListener = listener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_media_view_track_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        String label = mTracks.get(position).getLabel();
        // rewrites a "resolution, x Mbps" label as "resolution @ y Kbps"
        if (label.contains("×") && label.contains(",")) {
            // Example: "1920×1080, 2,5 Mbps" leaves " 2,5 Mbps" after the first comma, then "2.5"
            // once the unit is dropped, the comma becomes a point and the spaces are removed.
            // Times 1024 this is 2560.0, which is cut at the point to "2560", giving "1920×1080 @
            // 2560 Kbps".
            String bitRate = label.substring(label.indexOf(",") + 1).replace("Mbps", "").replace(",", ".").replace(" ", "").trim();
            float rate = Float.parseFloat(bitRate) * 1024;
            String rateStr = "" + rate;
            if (rateStr.contains(".")) {
                rateStr = rateStr.substring(0, rateStr.indexOf("."));
            }
            label = label.substring(0, label.indexOf(",")) + " @ " + rateStr + " Kbps";
        }

        viewHolder.trackName.setText(label);

        if (position == mSelectedIndex) {
            viewHolder.trackName.setTypeface(Typeface.DEFAULT_BOLD);
            // Focus is requested on every bind of the selected row, so after a click's full rebind
            // focus lands on the chosen track again.
            viewHolder.trackName.requestFocus();
        } else {
            viewHolder.trackName.setTypeface(Typeface.DEFAULT);
        }

        viewHolder.trackName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (mListener != null) {
                    mListener.OnFocusChange();
                }
            }
        });

        viewHolder.trackName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // position is the value captured when this row was bound.
                    mListener.OnClick(getItem(position), position);
                }
                mSelectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override public int getItemCount() {
        return mTracks.size();
    }

    public MediaViewTrack getItem(int index) {
        return mTracks.get(index);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView trackName;

        public ViewHolder(View v) {
            super(v);
            trackName = v.findViewById(R.id.trackName);
        }
    }
}
