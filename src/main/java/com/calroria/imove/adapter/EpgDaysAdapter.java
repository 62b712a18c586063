/*
 * Lists guide days, each row showing the weekday name and day of month, with a today label on the
 * row for the current date. The constructor finds that row once by comparing year-month-day
 * strings, so the index stays fixed for the adapter's lifetime.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calroria.imove.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EpgDaysAdapter extends BaseAdapter {

    private Context context;
    private List<Date> days;
    /**
     * Stays -1 when no day matches today; getTodayIndex hands back that value.
     */
    private int mTodayIndex = -1;
    /**
     * Year-month-day drops the time of day, so any two times on the same calendar day give equal
     * strings.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public EpgDaysAdapter(List<Date> days, Context context) {
        this.days = days;
        this.context = context;
        String today = dateFormat.format(new Date());
        // Stops at the first match, so a list that holds today twice marks only the earlier one.
        for (int i = 0; i < days.size(); i++) {
            if (dateFormat.format(days.get(i)).equals(today)) {
                mTodayIndex = i;
                break;
            }
        }
    }

    public int getTodayIndex() {
        return mTodayIndex;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            Date currentDay = days.get(position);
            // EEEE gives the full weekday name and dd the two-digit day of month.
            String day = (String) DateFormat.format("EEEE", currentDay);
            String date = (String) DateFormat.format("dd", currentDay);

            // A fresh row is inflated on every call, so rows other than today keep the layout's
            // own text for the today label.
            convertView = LayoutInflater.from(context).inflate(R.layout.template_epg_date, parent, false);

            TextView dayTextView = convertView.findViewById(R.id.dateDayTextView);
            TextView dayNumberTextView = convertView.findViewById(R.id.dateDayNumberTextView);

            dayTextView.setText(day);
            dayNumberTextView.setText(date);

            if (position == mTodayIndex) {
                TextView todayTextView = convertView.findViewById(R.id.todayLabel);
                todayTextView.setText(R.string.today_label);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
}
