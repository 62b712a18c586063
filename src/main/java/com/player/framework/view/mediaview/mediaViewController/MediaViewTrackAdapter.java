/*
 * The tracks of one kind are listed as text rows inside the track popup, with the selected row
 * bold and focused, and clicks and focus changes go to one OnTrackClick listener. The menu builder
 * sets the selected index before the popup shows, and each click updates it and rebinds every row
 * so the bold moves.
 */
package com.player.framework.view.mediaview.mediaViewController;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.player.framework.R;
import com.player.framework.view.mediaview.MediaViewTrack;

import java.util.ArrayList;

public class MediaViewTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    /**
     * Index of the bold, focused row; it is not checked against the list size, so an index past
     * the end marks no row.
     */
    private int mSelectedIndex = 0;
    private OnTrackClick mListener;
    private ArrayList<MediaViewTrack> mTracks;

    public MediaViewTrackAdapter(Context context, ArrayList<MediaViewTrack> tracks)
    {
        this.mTracks = tracks;
        mContext = context;
    }

    public void setSelectedItem( int index)
    {
        this.mSelectedIndex = index;
    }

    public void setListener( OnTrackClick listener )
    {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_view_track_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Labels other than "auto" (any case) are shortened. Text up to the first comma is kept, then
     * for a video resolution the part after "×" with spaces removed, with "p" appended. "1280 ×
     * 720, 2.5 Mbps" becomes "1280 × 720", then "720", then "720p"; an audio "eng" stays "eng".
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position)
    {
        ViewHolder holder = (ViewHolder) viewHolder;
        String trackName = mTracks.get(position).getLabel();
        // "auto" rows are shown in red and keep their full label.
        if( trackName.toLowerCase().equals("auto"))
        {
            holder.trackName.setTextColor(Color.RED);
        }
        else {

            if( trackName.contains( "," ) )
               trackName = trackName.substring( 0, trackName.indexOf(","));

            if( trackName.contains("×"))
               trackName = trackName.substring(trackName.indexOf("×")).replace("×","").replace(" ", "") + "p";
        }

        holder.trackName.setText(trackName);

        if(position == mSelectedIndex )
        {
            holder.trackName.setTypeface(Typeface.DEFAULT_BOLD);
            // Requesting focus while binding puts key focus on the current choice when the menu
            // opens.
            holder.trackName.requestFocus();
        }
        else {
            holder.trackName.setTypeface(Typeface.DEFAULT);
        }

        // Any row's focus change is reported, and the controller uses it to stop its auto-hide
        // timer.
        holder.trackName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if( mListener != null )
                    mListener.OnFocusChange();
            }
        });

        holder.trackName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The listener gets the track before the adapter updates its own selection;
                // notifyDataSetChanged then rebinds all rows, moving bold and focus to the clicked
                // one.
                if( mListener != null )
                    mListener.OnClick(getItem(position), position);

                mSelectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTracks.size();
    }

    public MediaViewTrack getItem(int position)
    {
        return mTracks.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView trackName;
        public ViewHolder(View itemView)
        {
            super(itemView);
            trackName = itemView.findViewById(R.id.trackName);
        }
    }

    /**
     * OnClick receives the chosen track and its position; OnFocusChange fires when any row gains
     * or loses focus.
     */
    public interface OnTrackClick
    {
        public void OnClick(MediaViewTrack track, int position);
        public void OnFocusChange();
    }
}
