/*
 * Shows a channel's full guide, one freshly inflated row per entry, with its start-end text,
 * title, a now label and a catch-up icon. The constructor records the first now-playing entry's
 * position, so callers can scroll to it through getNowPosition; -1 means no entry is playing.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.FullEpg;

import java.util.Date;
import java.util.List;

public class EpgListAdapter extends BaseAdapter {
    private List<FullEpg> EPGs;
    private int nowPlayingPosition = -1;
    private Context context;
    private boolean hasCatchup = false;

    public EpgListAdapter(List<FullEpg> EPGs, Context context, boolean hasCatchup) {
        this.EPGs = EPGs;
        this.context = context;
        this.hasCatchup = hasCatchup;
        // Scans once at construction. If the list changes later, the stored position does not
        // follow it.
        for (int i = 0; i < EPGs.size(); i++) {
            if (EPGs.get(i).isNowPlaying()) {
                nowPlayingPosition = i;
                break;
            }
        }
    }

    public int getNowPosition() {
        return nowPlayingPosition;
    }

    @Override
    public int getCount() {
        return EPGs.size();
    }

    @Override
    public Object getItem(int position) {
        return EPGs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_epg_item, parent, false);

        FullEpg epg = EPGs.get(position);

        TextView epgTimeTextView = view.findViewById(R.id.epgTime);
        TextView epgName = view.findViewById(R.id.epgTitle);
        TextView epgNow = view.findViewById(R.id.now_label);
        ImageView catchupImageView = view.findViewById(R.id.catchupImageView);

        epgTimeTextView.setText(epg.getFormattedStartEnd());
        epgName.setText(epg.getTitle());


        // INVISIBLE rather than GONE keeps the label's space, so titles line up across rows.
        if (epg.isNowPlaying()) {
            epgNow.setVisibility(View.VISIBLE);
        } else
            epgNow.setVisibility(View.INVISIBLE);


        // With hasCatchup true, an entry that has ended, or the one airing now, shows the icon; a
        // future entry does not.
        if (hasCatchup && (epg.getEnd().before(new Date()) || epg.isNowPlaying())) {
            catchupImageView.setVisibility(View.VISIBLE);
        } else {
            catchupImageView.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
