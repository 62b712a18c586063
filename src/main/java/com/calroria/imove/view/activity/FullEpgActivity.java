/*
 * Shows a channel's programme guide for remote-control navigation: a horizontal strip of days
 * above a list of the chosen day's programmes, with the highlighted programme's description passed
 * to the view model. The stream arrives as a serializable intent extra, and without it the screen
 * closes. Setup fetches the channel's guide date range to fill the day strip, and selecting a day
 * loads that day's programmes from midnight. Clicking a programme on a catch-up channel builds an
 * m3u8 playlist URL and opens the catch-up player. Key listeners move focus between the strip and
 * the list and clear the description when focus leaves the list.
 */
package com.calroria.imove.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.jess.ui.TwoWayAbsListView;
import com.jess.ui.TwoWayAdapterView;
import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.EpgDaysAdapter;
import com.calroria.imove.adapter.EpgListAdapter;
import com.calroria.imove.databinding.ActivityFullEpgBinding;
import com.calroria.imove.viewmodel.FullEpgViewModel;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.FullEpg;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.view.CheckableLinearLayout;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.ui.activity.BaseTvPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FullEpgActivity extends AppCompatActivity implements FullEpgViewModel.DataListener {

    private ActivityFullEpgBinding binding;
    private FullEpgViewModel viewModel;
    private LiveStream mLiveStream;
    /**
     * Today's position in the day strip as reported by the adapter; the strip is moved to it only
     * when it is zero or more.
     */
    private int lastSelectedDatePos;


    /**
     * Entry point for other screens; onCreate reads the stream back with getSerializableExtra
     * under the same key.
     */
    public static void _newInstance(Context context, LiveStream stream) {
        Intent intent = new Intent(context, FullEpgActivity.class);
        intent.putExtra("STREAM", stream);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_full_epg);
        viewModel = new FullEpgViewModel(this, this);
        binding.setViewModel(viewModel);

        mLiveStream = (LiveStream) this.getIntent().getSerializableExtra("STREAM");

        // Without a stream none of the setup runs, because each part reads the channel id, name or
        // catch-up data.
        if (mLiveStream != null){
            binding.channelName.setText(mLiveStream.getName());
            setupDateDayTwoWayGridView();
            setupEpgListView();
            setupLeftRightScrollCategories();
            setupTodayDate();
        } else {
            Toast.makeText(getApplicationContext(), "No EPG Available", Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    private void setupTodayDate(){
        // The pattern gives the full weekday, a comma, then the two-digit day and short month with
        // no spaces, in English; the clock below uses 12-hour time with AM or PM.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE,ddMMM", Locale.ENGLISH);
        Date todayDate = new Date();
        binding.todayDate.setText(simpleDateFormat.format(todayDate));

        SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        binding.currentTime.setText(currentTime.format(todayDate));

    }

    private void setupDateDayTwoWayGridView() {
        binding.dateTwoWayGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing down moves focus to the programme list, and the description lookup is
                // posted so it runs after the focus change has been handled.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    binding.epgListView.requestFocus();
                    binding.epgListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing to describe before the programmes are loaded or selected
                            if (binding.epgListView.getAdapter() == null || binding.epgListView.getSelectedItemPosition() < 0) {
                                return;
                            }
                            FullEpg epg = (FullEpg) binding.epgListView.getAdapter().getItem(binding.epgListView.getSelectedItemPosition());
                            viewModel.updateEpgDescription(epg.getDescription());
                        }
                    });
                    return true;
                }
                return false;
            }
        });

        binding.dateTwoWayGridView.setOnItemSelectedListener(new TwoWayAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Each item of the day adapter is a Date, so moving across the strip reloads the
                // list for that day.
                Date day = (Date) parent.getAdapter().getItem(position);
                loadDayEpg(day);
            }

            @Override
            public void onNothingSelected(TwoWayAdapterView<?> parent) {
                //Don't care for this.
            }
        });

        binding.dateTwoWayGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The selected day cell is checked only while the strip lacks focus, so the chosen
                // day stays marked while the list has focus.
                View selectedView = binding.dateTwoWayGridView.getSelectedView();
                if (selectedView == null) {
                    return;
                }
                CheckableLinearLayout layout = (CheckableLinearLayout) selectedView.findViewById(R.id.epgDateTemplate);
                layout.setChecked(!hasFocus);
            }
        });

        App.get().getApiFactory().getEpgDateRange(mLiveStream.getEpgChannelId(), new ApiListenerV3() {
            @Override
            public void onGetEpgDataRange(HashMap<String, Date> epgDateRange) {
                List<Date> days = new ArrayList<>();

                Date startDate = epgDateRange.get("start");
                Date endDate = epgDateRange.get("end");
                // With no start date no days are built, and the strip is left without an adapter.
                if (startDate == null)
                    return;

                // Both ends are included: a range from day one to day three gives three entries,
                // each one calendar day after the previous, keeping the start's time of day.
                while (startDate.before(endDate) || startDate.equals(endDate)){
                    days.add(startDate);
                    startDate = addDay(startDate);
                }
                EpgDaysAdapter adapter = new EpgDaysAdapter(days, FullEpgActivity.this);
                binding.dateTwoWayGridView.setAdapter(adapter);

                // Focus goes to the strip even when today's index is negative and nothing is
                // selected.
                lastSelectedDatePos = adapter.getTodayIndex();
                if (lastSelectedDatePos >= 0) {
                    binding.dateTwoWayGridView.setSelection(lastSelectedDatePos);
                }
                binding.dateTwoWayGridView.requestFocus();
            }
        });
    }

    private void loadDayEpg(Date date) {
        // The chosen day is cut to local midnight and then sent as a UTC timestamp with a Z
        // suffix, so in a zone ahead of UTC the request starts on the previous UTC date; for
        // example, midnight at UTC+2 is sent as 22:00 of the day before.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date startFrom = calendar.getTime();
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        App.get().getApiFactory().getEpgDateFrom(mLiveStream.getEpgChannelId(), utcFormat.format(startFrom), new ApiListenerV3() {
            @Override
            public void onGetEpgDataFrom(List<FullEpg> programs) {

                binding.epgListView.setAdapter(new EpgListAdapter(programs, FullEpgActivity.this, mLiveStream.hasCatchup()));

                // Only positions above 0 move the list and take focus; 0 or below leaves the list
                // at its top.
                int nextItemPosition = ((EpgListAdapter) binding.epgListView.getAdapter()).getNowPosition();
                if (nextItemPosition > 0){
                    binding.epgListView.smoothScrollToPosition(nextItemPosition);
                    binding.epgListView.setSelection(nextItemPosition);
                    binding.epgListView.requestFocus();
                }
            }
        });

    }

    /**
     * Adds one calendar day in the default time zone, so across a daylight-saving change the step
     * is 23 or 25 hours while the clock time stays the same.
     */
    public static Date addDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }
    private void setupEpgListView() {
        binding.epgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing on channels without catch-up.
                if (!mLiveStream.hasCatchup()) {
                    return;
                }
                FullEpg epg = (FullEpg) parent.getItemAtPosition(position);
                if (epg == null)
                    return;

                // The URL is the catch-up server URL with a trailing slash ensured, then the
                // stream name, then index-start-duration.m3u8; for example, start 1000 and end
                // 4600 gives index-1000-3600.m3u8.
                String catchupUrl = mLiveStream.getCatchupServer().getUrl();
                catchupUrl = catchupUrl.endsWith("/") ? catchupUrl : catchupUrl + "/";
                catchupUrl += mLiveStream.getCatchupStreamName() + "/";
                catchupUrl += "index-" + epg.getStartTimeStamp() + "-" + (epg.getEndTimeStamp() - epg.getStartTimeStamp()) + ".m3u8";
                Log.e("####CATCHUP", catchupUrl);

                MediaViewStream mediaViewStream = new MediaViewStream(mLiveStream.getId(), mLiveStream.getName(), catchupUrl);
                mediaViewStream.setImageUrl(mLiveStream.getIcon());

                // The player is opened in the mode where a double back press exits.
                TvPlayerCatchupActivity._newInstance(FullEpgActivity.this, TvPlayerCatchupActivity.class, mediaViewStream, BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK, true);
            }
        });

        binding.epgListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the description in step with the highlighted programme while moving
                // through the list.
                FullEpg epg = (FullEpg) binding.epgListView.getAdapter().getItem(position);
                viewModel.updateEpgDescription(epg.getDescription());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Don't care for this.
            }
        });

        binding.epgListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so each press acts once.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                //Update EPG description or Back.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                        (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && binding.epgListView.getSelectedItemPosition() == 0)) {
                    // Back, or up from the first row, returns focus to the day strip and clears
                    // the description; consuming back here keeps the activity open.
                    viewModel.updateEpgDescription("");
                    binding.dateTwoWayGridView.requestFocus();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Left and right also leave the list, so changing days always happens from the
                    // strip.
                    binding.dateTwoWayGridView.requestFocus();
                    viewModel.updateEpgDescription("");
                    return true;
                }
                return false;
            }
        });
    }

    private void setupLeftRightScrollCategories() {
        binding.dateTwoWayGridView.setOnScrollListener(new TwoWayAbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An arrow shows on a side only when more days lie beyond that side: a first
                // visible position above 0 shows the left one, and a last visible position below
                // the final index shows the right one; with 10 days and positions 3 to 9 visible,
                // only the left arrow shows.
                int firstVisiblePosition = binding.dateTwoWayGridView.getFirstVisiblePosition();
                int lastVisiblePosition = binding.dateTwoWayGridView.getLastVisiblePosition();

                if (firstVisiblePosition > 0) {
                    binding.scrollLeftImage.setVisibility(View.VISIBLE);
                } else {
                    binding.scrollLeftImage.setVisibility(View.INVISIBLE);
                }

                if (lastVisiblePosition < (totalItemCount - 1)) {
                    binding.scrollRightImage.setVisibility(View.VISIBLE);
                } else {
                    binding.scrollRightImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
