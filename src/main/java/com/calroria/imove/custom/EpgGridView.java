/*
 * Shows a channel's programme guide as two grids, one of days and one of that day's programmes.
 * viewEpg clears both grids and fetches the channel's EPG date range, then builds one entry per
 * day from start to end and selects today. Selecting a day runs loadDayEpg, which fetches that
 * day's programmes and scrolls to the one now playing. Programme clicks go to an
 * EpgGridClickListener along with the stream stored by viewEpg, so viewEpg must run before days or
 * programmes load. checkFocus merges the focus of both grids into one report for the listener set
 * through setOnFocusChangeListener.
 */
package com.calroria.imove.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.api.v3.model.FullEpg;
import com.player.framework.api.v3.model.LiveStream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EpgGridView extends FrameLayout {

    /**
     * Day strip; the row selected here decides which programmes the list grid shows.
     */
    private GridView epgDaysGrid;
    private GridView epgListGrid;
    private ProgressBar epgProgress;
    private EpgGridClickListener mListener;

    /**
     * Index of today in the day list, or -1 when the range holds no today.
     */
    private int lastSelectedDatePos;
    /**
     * Channel last passed to viewEpg; loadDayEpg and programme clicks read it.
     */
    private LiveStream mStream;
    /**
     * Stored here instead of being handed to the View superclass, so it hears only what checkFocus
     * reports, with this whole view as the source.
     */
    private OnFocusChangeListener mFocusListener;

    public EpgGridView(Context context) {
        super(context);
        init();
    }

    public EpgGridView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_epg_grid_view, this);
        epgDaysGrid = findViewById(R.id.epgDaysGrid);
        epgListGrid = findViewById(R.id.epgListGrid);
        epgProgress = findViewById(R.id.epgProgress);

        epgDaysGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each day item is a Date, as returned by EpgDaysAdapter.getItem.
                Date date = (Date) parent.getAdapter().getItem(position);

                loadDayEpg(date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Nothing to do here
            }
        });

        epgDaysGrid.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the day grid has no selected row, no report is sent; viewEpg calls
                // checkFocus itself after setting the adapter.
                if(epgDaysGrid.getSelectedView() == null)
                    return;

                checkFocus();
            }
        });

        epgListGrid.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes on either grid end up in checkFocus, which reports whether either
                // grid still holds focus.
                checkFocus();
            }
        });

        epgListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The programme passed is the clicked one.
                    mListener.OnEpgItemClick(mStream, (BaseEpg) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public final void viewEpg(LiveStream stream) {
        mStream = stream;
        epgProgress.setVisibility(View.VISIBLE);
        // Clearing both adapters first keeps the previous channel's days and programmes from
        // showing while the new range loads.
        epgDaysGrid.setAdapter(null);
        epgListGrid.setAdapter(null);
        App.get().getApiFactory().getEpgDateRange(stream.getEpgChannelId(), new ApiListenerV3() {
            @Override
            public void onGetEpgDataRange(HashMap<String, Date> dataRange) {
                List<Date> days = new ArrayList<>();
                Date start = dataRange.get("start");
                Date end = dataRange.get("end");
                // With no start date no days are built, and the day grid stays empty.
                if (start == null) {
                    return;
                }
                Date nextDay = start;
                // Steps forward one calendar day at a time from start while the date is not after
                // end, keeping start's time of day. A start of Monday 10:00 and an end of
                // Wednesday 10:00 give Monday, Tuesday and Wednesday. An end of Wednesday 09:00
                // gives only two days.
                while (nextDay.before(end) || nextDay.equals(end)) {
                    days.add(nextDay);
                    nextDay = addDay(nextDay);
                }

                EpgDaysAdapter epgDaysAdapter = new EpgDaysAdapter(days, getContext());
                epgDaysGrid.setAdapter(epgDaysAdapter);
                lastSelectedDatePos = epgDaysAdapter.getTodayIndex();

                // Selecting today triggers onItemSelected, which loads that day's programmes; when
                // there is no today, no day is selected here.
                if (lastSelectedDatePos >= 0) {
                    epgDaysGrid.setSelection(lastSelectedDatePos);
                }

                epgDaysGrid.requestFocus();
                // The days grid takes focus before its selected row is laid out, when its own
                // focus listener still waits, so the focus is reported here.
                checkFocus();
            }

            @Override
            public void onComplete() {
                epgProgress.setVisibility(View.GONE);
            }
        });
    }

    public final void setListener(EpgGridClickListener mListener) {
        this.mListener = mListener;
    }

    private void loadDayEpg(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Moves the date to local midnight of the same day, so the request starts at the beginning
        // of the day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        date = c.getTime();

        // The day start is sent as a UTC timestamp, so local midnight in a zone two hours ahead of
        // UTC is sent as 22:00 of the previous day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = sdf.format(date);
        App.get().getApiFactory().getEpgDateFrom(mStream.getEpgChannelId(), dateString, new ApiListenerV3() {
            @Override
            public void onGetEpgDataFrom(List<FullEpg> epgList) {
                epgListGrid.setAdapter(new EpgListAdapter(epgList, getContext(), mStream.hasCatchup()));

                // getNowPosition returns -1 when no programme is playing now.
                int nowPlayid = ((EpgListAdapter) epgListGrid.getAdapter()).getNowPosition();
                // Scrolling, selection and focus move only when the playing programme is past the
                // first row; at index 0 or -1 the list keeps its default position.
                if (nowPlayid > 0) {
                    epgListGrid.smoothScrollToPosition(nowPlayid);
                    epgListGrid.setSelection(nowPlayid);
                    epgListGrid.requestFocus();
                }
            }
        });
    }

    private Date addDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    /**
     * Adapter over one day's programmes. The now-playing index used for scrolling is fixed when
     * the adapter is built, while the colours in getView follow isNowPlaying at bind time.
     */
    class EpgListAdapter extends BaseAdapter {

        private List<FullEpg> EPGs;
        private Context context;
        private int nowPlayingPosition = -1;
        private boolean hasCatchup = false;

        public EpgListAdapter(List<FullEpg> epgs, Context context, boolean hasCatchup) {
            this.EPGs = epgs;
            this.context = context;
            this.hasCatchup = hasCatchup;

            //find now playing Epg item index
            for (int i = 0; i < EPGs.size(); i++) {
                // Only the first programme that reports now playing is kept.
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
            // A new row is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_epg_grid_view_epg_item, parent, false);

            final FullEpg epg = EPGs.get(position);
            TextView txtTitle = convertView.findViewById(R.id.epgTitle);
            TextView txtTime = convertView.findViewById(R.id.epgTime);
            ImageView imgCatchUp = convertView.findViewById(R.id.catchupImageView);
            txtTitle.setText(epg.getTitle());
            txtTime.setText(epg.getFormattedStartEnd());

            if (epg.isNowPlaying()) {
                txtTitle.setTextColor(Color.GREEN);
                txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
            } else {
                txtTitle.setTextColor(Color.WHITE);
                txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.NORMAL);
            }

            //first condition checks if channel has catchup
            //second condition checks if epg is  in the past or is now playing;
            //it is false for future epgs
            if (hasCatchup && (epg.getEnd().before(new Date()) || epg.isNowPlaying())) {
                imgCatchUp.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, keeps the icon's space in the row.
                imgCatchUp.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * EpgDaysAdapter
     */
    class EpgDaysAdapter extends BaseAdapter {

        private List<Date> days;
        /**
         * A date-only pattern used to match today, so times of day are ignored.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        private Context context;
        private int mTodayIndex = -1;

        public EpgDaysAdapter(List<Date> days, Context context) {
            this.days = days;
            this.context = context;
            // Today's date in the same pattern. The first day whose formatted date equals it
            // becomes mTodayIndex; if none matches, it stays -1.
            final String c = dateFormat.format(new Date());

            for (int i = 0; i < days.size(); i++) {
                String d = dateFormat.format(days.get(i));
                if (d.equals(c)) {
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
            // Any exception while building the label is printed, and the incoming convertView is
            // returned.
            try {
                // Gives a two-line label, with the weekday abbreviation above the day and month.
                final String strDate = (String) DateFormat.format("EEE\ndd-MM", days.get(position));
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_epg_grid_view_date_item, parent, false);
                TextView txtDate = convertView.findViewById(R.id.txtEpgDay);
                txtDate.setText(strDate);

                if (position == mTodayIndex) {
                    txtDate.setTextColor(Color.WHITE);
                    txtDate.setTypeface(txtDate.getTypeface(), Typeface.BOLD);
                } else {
                    // Days other than today are drawn grey at normal weight, while today is white
                    // and bold.
                    txtDate.setTextColor(Color.parseColor("#B3B3B3"));
                    txtDate.setTypeface(txtDate.getTypeface(), Typeface.NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    public interface EpgGridClickListener {
        /**
         * Both methods default to doing nothing, so a listener overrides only what it needs; this
         * view never calls OnEpgDayClick.
         */
        default void OnEpgDayClick(LiveStream stream, Date date) {
        }

        default void OnEpgItemClick(LiveStream stream, BaseEpg programme) {
        }
    }


    /**
     * Request focus
     */
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Any focus request on this view goes to the day grid, and success is reported whatever
        // the grid returns.
        epgDaysGrid.requestFocus();
        return true;
    }

    private void checkFocus() {
        if (mFocusListener == null)
            return;

        // The reported state is true while either grid holds focus.
        mFocusListener.onFocusChange(this, epgDaysGrid.hasFocus() || epgListGrid.hasFocus() );
    }

    /**
     * Set an OnFocusListener
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mFocusListener = l;
    }

    /**
     * Returns the focus listener
     */
    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return mFocusListener;
    }

}
