/*
 * Shows programme guide entries, each as a freshly inflated row with start date, start time,
 * title, a now-playing label and a catch-up icon. The catch-up icon appears only when the channel
 * flag given to the constructor is true and the entry has already ended.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.ui.adapter.BaseArrayAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EpgAdapter extends BaseArrayAdapter {
    private boolean hasCatchup;

    /**
     * Month, day and four-digit year, each part zero-padded and split by slashes.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    /**
     * The 12-hour clock with its marker: 14:30 shows as "02:30 PM". The English locale keeps the
     * AM/PM markers in English.
     */
    private DateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

    /**
     * Groups one row's views; getView stores it as the row's tag.
     */
    private class EpgViewHolder {
        ImageView imgCatchup;
        TextView txtEpgDate, txtEpgTime, txtEpgTitle, txtNow;

        private EpgViewHolder(ImageView imgCatchup, TextView txtEpgDate, TextView txtEpgTime, TextView txtEpgTitle, TextView txtNow) {
            this.imgCatchup = imgCatchup;
            this.txtEpgDate = txtEpgDate;
            this.txtEpgTime = txtEpgTime;
            this.txtEpgTitle = txtEpgTitle;
            this.txtNow = txtNow;
        }
    }

    public EpgAdapter(Context context, ArrayList<BaseEpg> BaseEpgs, boolean hasCatchup) {
        super(context, BaseEpgs);
        this.hasCatchup = hasCatchup;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseEpg BaseEpg = (BaseEpg) getItems().get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // A new row is inflated on every call and convertView is not used, so nothing from an
        // earlier item carries over.
        View view = layoutInflater.inflate(R.layout.template_epg, parent, false);
        ImageView imgCatchup = view.findViewById(R.id.imgCatchup);
        TextView txtEpgDate = view.findViewById(R.id.txtEpgDate);
        TextView txtEpgTime = view.findViewById(R.id.txtEpgTime);
        TextView txtEpgTitle = view.findViewById(R.id.txtEpgTitle);
        TextView txtNow = view.findViewById(R.id.txtNow);

        EpgViewHolder epgViewHolder = new EpgViewHolder(imgCatchup, txtEpgDate, txtEpgTime, txtEpgTitle, txtNow);
        view.setTag(epgViewHolder);

        // notify customer about the catch up
        if (hasCatchup && BaseEpg.getEnd().before(new Date())) {
            // An entry that ends exactly at the current instant is not before it and gets no icon.
            epgViewHolder.imgCatchup.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the other fields line up
            // across rows.
            epgViewHolder.imgCatchup.setVisibility(View.INVISIBLE);
        }

        // Date and time both come from the start, formatted in the device's default time zone.
        epgViewHolder.txtEpgDate.setText(dateFormat.format(BaseEpg.getStart()));
        epgViewHolder.txtEpgTime.setText(timeFormat.format(BaseEpg.getStart()));
        epgViewHolder.txtEpgTitle.setText(BaseEpg.getTitle());
        // The now-playing state comes from the entry itself and is not worked out from the clock
        // here.
        epgViewHolder.txtNow.setVisibility(BaseEpg.isNowPlaying() ? View.VISIBLE : View.GONE);

        return view;
    }
}
