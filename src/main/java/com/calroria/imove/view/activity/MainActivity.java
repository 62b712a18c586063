/*
 * Hosts the TV main screen: it binds the layout and view model, starts a clock that updates every
 * second, and shows the start fragment chosen by App._START_CATEGORY, falling back to the live
 * channel list. On the live screen, digit keys build up a channel number that is shown in a
 * centred toast. Three seconds after the last digit, the grid item at that one-based position is
 * focused and clicked. The back key first leaves full screen or a search, favourite or history
 * list; otherwise a second press within three seconds kills the app. Results from the settings and
 * sort screens either schedule a restart or reorder the visible stream grid.
 */
package com.calroria.imove.view.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.ChannelsAdapter;
import com.calroria.imove.databinding.ActivityTvMainBinding;
import com.calroria.imove.view.activity.dialog.LiveStreamSortDialog;
import com.calroria.imove.view.fragment.BaseFragment;
import com.calroria.imove.view.fragment.BaseStreamFragment;
import com.calroria.imove.view.fragment.ChannelFullscreenListFragment;
import com.calroria.imove.view.fragment.ChannelsFragment;
import com.calroria.imove.view.fragment.FavoriteOrHistoryFragment;
import com.calroria.imove.view.fragment.SearchFragment;
import com.calroria.imove.view.fragment.SeriesFragment;
import com.calroria.imove.view.fragment.VodFragment;
import com.calroria.imove.viewmodel.TvMainViewModel;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.activity.BaseTvActivity;
import com.player.framework.ui.adapter.BaseArrayAdapter;
import com.player.framework.view.mediaview.TvMediaView;
import com.player.framework.view.tvgridview.TvGridView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseTvActivity
{
    /**
     * Request code used to start SettingsActivity; onActivityResult matches it to handle the
     * restart flag.
     */
    private static int SETTINGS_ACTIVITY_RESULT_CODE = 33;
    /**
     * Current sort field and direction; the sort dialog's result overwrites them and they are
     * passed to the adapter's orderStreams.
     */
    public int ORDER_BY = LiveStreamSortDialog.ORDER_BY_ALPHAPET;
    public int ORDER_TYPE = LiveStreamSortDialog.ORDER_TYPE_ASC;
    public ActivityTvMainBinding binding;
    public TvMainViewModel viewModel;
    /**
     * Set in onCreate; being weak, it lets static callers reach the activity without keeping a
     * destroyed one in memory.
     */
    public static WeakReference<MainActivity> mMainActivityRef;
    /**
     * Set by the first back press and cleared three seconds later; a back press while it is true
     * exits.
     */
    private boolean backPressed;

    /**
     * Digits typed so far, as text; resetTypedChannel empties it.
     */
    private String typedChannel = "";
    private Toast typedChannelToast;
    private View typedChannelView;
    /**
     * Holds the pending three-second commit; it is replaced on every digit, so only the last
     * digit's timer runs.
     */
    private Handler typedChannelHandler;
    private Timer clockTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        App.mIsParentLocked = true;

        mMainActivityRef = new WeakReference<>(this);
        // setupView must come before setupClock, because the clock's first tick runs at once and
        // writes to binding.txtClock.
        setupView();
        setupClock();

        // A switch on a String throws NullPointerException if the value is null; any unknown value
        // opens the live list.
        switch (App._START_CATEGORY)
        {
            case "VOD":
                showFragment(new VodFragment(), "vod");
                break;
            case "SERIES":
                showFragment(new SeriesFragment(), "series");
                break;
            case "LIVE":
            default:
                showFragment(new ChannelsFragment(), "live");
                break;
        }

        if (DataHelper.isFirstTimeRun(this))
        {
            DataHelper.setFirstTimeRun(this, false);
        }

        // After one second, if the live screen is showing, its grid is focused and its first item
        // is selected and clicked; the delay gives the fragment transaction above time to
        // complete.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Fragment currentFragment = findFragment("ChannelFullscreenListFragment");
                if (isLiveScreen(currentFragment))
                {
                    TvGridView streamGrid = ((BaseFragment) currentFragment).channelGrid;
                    streamGrid.requestFocus();
                    streamGrid.selectAndClickItem(0);
                    streamGrid.setSelection(0);
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The clock's thread would otherwise tick on for the gone screen
        clockTimer.cancel();
        super.onDestroy();
    }

    /**
     * onBackPressed override
     */
    @Override
    public void onBackPressed()
    {
        FragmentManager fm = getSupportFragmentManager();
        // Only the first fragment in the manager's list is checked; get(0) throws if the list is
        // empty.
        Fragment mainFragment = fm.getFragments().get(0);

        if (mainFragment instanceof ChannelsFragment)
        {
            ChannelsFragment mainFrag = (ChannelsFragment) fm.getFragments().get(0);

            // In full screen, back only leaves full screen and does not count towards the double
            // press for exit.
            if (mainFrag.isFullScreen())
            {
                mainFrag.fullScreenBackButtonPressed();
                return;
            }
        }
        else if (mainFragment instanceof SearchFragment ||
                mainFragment instanceof FavoriteOrHistoryFragment)
        {
            // Search, favourite and history lists return to the live list and clear the header
            // selection instead of starting the exit countdown.
            showFragment(new ChannelsFragment(), "live", true);
            resetHeaderButton();
            return;
        }

        if (backPressed)
        {
            App.kill();
            return;
        }

        backPressed = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The window is 3000 ms: presses at 0 s and 2 s exit, while presses at 0 s and 4 s show
        // the toast twice.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                backPressed = false;
            }
        }, 3000);
    }

    /**
     * dispatchKeyEvent override
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Key-up events go straight to the default handling, so one press adds one digit rather
        // than two.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            return super.dispatchKeyEvent(event);
        }

        Fragment currentFragment = findFragment("ChannelFullscreenListFragment");

        // Outside the live screen, digit keys keep their normal meaning.
        if (!isLiveScreen(currentFragment))
        {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_0:
                gotoChannel(0);
                return true;
            case KeyEvent.KEYCODE_1:
                gotoChannel(1);
                return true;
            case KeyEvent.KEYCODE_2:
                gotoChannel(2);
                return true;
            case KeyEvent.KEYCODE_3:
                gotoChannel(3);
                return true;
            case KeyEvent.KEYCODE_4:
                gotoChannel(4);
                return true;
            case KeyEvent.KEYCODE_5:
                gotoChannel(5);
                return true;
            case KeyEvent.KEYCODE_6:
                gotoChannel(6);
                return true;
            case KeyEvent.KEYCODE_7:
                gotoChannel(7);
                return true;
            case KeyEvent.KEYCODE_8:
                gotoChannel(8);
                return true;
            case KeyEvent.KEYCODE_9:
                gotoChannel(9);
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The channel grid, or in full screen the list fragment over it; not the other full screen
     * lists (search, favourites, history), nor the other screens.
     */
    private boolean isLiveScreen(Fragment fragment)
    {
        return fragment instanceof ChannelFullscreenListFragment
                || (fragment instanceof ChannelsFragment && !((ChannelsFragment) fragment).isFullScreen());
    }

    private void gotoChannel(int no)
    {
        // A null value is normalised to empty before appending.
        if (typedChannel == null || typedChannel.isEmpty())
        {
            typedChannel = "";
        }

        // Appending an int concatenates its text: keys 1 then 2 give "12".
        typedChannel += no;

        // The toast is created and shown only for the first digit of a sequence; later digits just
        // update its text view until resetTypedChannel clears it.
        if (typedChannelToast == null)
        {
            typedChannelToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

            typedChannelView = getLayoutInflater().inflate(R.layout.layout_toast_channel_no, null);

            typedChannelToast.setView(typedChannelView);
            typedChannelToast.setGravity(Gravity.CENTER, 0, 0);
            typedChannelToast.show();
        }

        TextView toastTxt = typedChannelView.findViewById(R.id.toastChNo);
        toastTxt.setText(typedChannel);

        // Removing the pending runnable restarts the wait on every digit: 1, then 2 one second
        // later, commits "12" three seconds after the 2.
        if (typedChannelHandler != null)
        {
            typedChannelHandler.removeCallbacksAndMessages(null);
            typedChannelHandler = null;
        }

        typedChannelHandler = new Handler();
        typedChannelHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The screen is checked again because the user may have left the live screen
                // during the wait.
                Fragment currentFragment = findFragment("ChannelFullscreenListFragment");
                if (!isLiveScreen(currentFragment))
                {
                    resetTypedChannel();
                    return;
                }

                TvGridView streamGrid = ((BaseFragment) currentFragment).channelGrid;
                // Only a grid backed by ChannelsAdapter is used; otherwise the digits are dropped.
                if (streamGrid == null || !(streamGrid.getAdapter() instanceof ChannelsAdapter))
                {
                    resetTypedChannel();
                    return;
                }

                try
                {
                    // The number is one-based: "5" in a 20-item grid selects position 4, and "0"
                    // or "25" shows Invalid Channel. Text too long for an int makes parseInt
                    // throw, which ends in the catch below and the reset.
                    int no = Integer.parseInt(typedChannel);
                    int maxChannels = streamGrid.getAdapter().getCount();

                    if (no > maxChannels || no < 1)
                    {
                        Toast.makeText(getApplicationContext(), "Invalid Channel", Toast.LENGTH_LONG).show();
                        resetTypedChannel();
                        return;
                    }

                    int pos = no - 1;

                    // Stream fragments record the new index before the grid item is clicked.
                    if (currentFragment instanceof BaseStreamFragment)
                        ((BaseStreamFragment) currentFragment).setStreamIndex(pos);

                    streamGrid.requestFocus();
                    streamGrid.selectAndClickItem(pos);
                    streamGrid.setSelection(pos);
                }
                catch (Exception ignored)
                {
                }

                // The reset runs both after a successful jump and after an exception.
                resetTypedChannel();
            }
        }, 3000);
    }

    /**
     * Nulling the toast and view makes gotoChannel build and show a new toast for the next
     * sequence.
     */
    private void resetTypedChannel()
    {
        typedChannel = "";

        if (typedChannelToast != null)
            typedChannelToast.cancel();

        typedChannelView = null;
        typedChannelToast = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, or results with no data, are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null)
        {
            return;
        }

        if (requestCode == SETTINGS_ACTIVITY_RESULT_CODE)
        {
            boolean restart = data.getBooleanExtra("RESTART", false);
            // When the restart flag is set, FirstActivity is scheduled through AlarmManager 500 ms
            // from now and this activity finishes. The app then reopens at its start screen.
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
            if (restart)
            {
                Intent mStartActivity = new Intent(getApplicationContext(), FirstActivity.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(
                        getApplicationContext(),
                        mPendingIntentId,
                        mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);

                finish();
            }
        }
        else if (requestCode == LiveStreamSortDialog.ORDER_ACTIVITY_RESULT_CODE)
        {
            // Sorting applies only to a visible stream fragment whose grid has a BaseArrayAdapter;
            // otherwise ORDER_BY and ORDER_TYPE keep their old values.
            Fragment currentFragment = getFirstVisibleFragment();
            if (!(currentFragment instanceof BaseStreamFragment))
            {
                return;
            }

            GridView streamGrid = ((BaseStreamFragment) currentFragment).getStreamGrid();
            ListAdapter adapter = streamGrid.getAdapter();
            if (!(adapter instanceof BaseArrayAdapter))
            {
                return;
            }

            // Missing extras default to 0.
            ORDER_BY = data.getIntExtra("ORDER_BY", 0);
            ORDER_TYPE = data.getIntExtra("ORDER_TYPE", 0);

            if (adapter != null && adapter instanceof BaseArrayAdapter)
            {
                ((BaseArrayAdapter) adapter).orderStreams(ORDER_BY, ORDER_TYPE);

                if (adapter instanceof ChannelsAdapter)
                {
                    // After reordering, the grid scrolls to wherever the selected channel now
                    // sits.
                    streamGrid.setSelection(((ChannelsAdapter) adapter).getSelectedChannelIndex());
                }
            }
        }
    }

    public void headerButton_onClick(View view)
    {
        if (view == null)
        {
            return;
        }

        // Both header buttons are cleared before the clicked one is marked, so at most one of them
        // shows as selected.
        resetHeaderButton();
        view.setSelected(true);

        switch (view.getId())
        {
            case R.id.btnHistory:
                showFragment(new FavoriteOrHistoryFragment("HISTORY"), "history", true);
                break;

            case R.id.btnFavorite:
                showFragment(new FavoriteOrHistoryFragment("FAVORITE"), "favorite", true);
                break;

            case R.id.btnSettings:
                // Settings opens for a result, which onActivityResult handles, instead of
                // replacing the fragment.
                startActivityForResult(new Intent(this, SettingsActivity.class), SETTINGS_ACTIVITY_RESULT_CODE);
                break;
        }
    }

    public TvMediaView getMediaView()
    {
        FragmentManager fm = getSupportFragmentManager();
        // Returns the media view only when the first fragment is a ChannelsFragment; callers get
        // null in every other case.
        if (fm.getFragments().get(0) instanceof ChannelsFragment)
        {
            ChannelsFragment mainFrag = (ChannelsFragment) fm.getFragments().get(0);
            return mainFrag.getMediaView();
        }
        return null;
    }

    private void setupView()
    {
        // Binds the layout through data binding and registers the container that showFragment
        // fills.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tv_main);
        viewModel = new TvMainViewModel(this);
        binding.setViewModel(viewModel);
        setFragmentContainer(R.id.fragmentContainer);
    }

    private void showExit()
    {
        // Builds a confirmation dialog: Yes finishes the activity and No just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, android.R.style.Theme_DeviceDefault_Dialog);

        builder.setTitle("Exit " + getString(R.string.app_name));
        builder.setMessage("Are you sure you want to close the application?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int intId)
                    {
                        finish();
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    private void setupClock()
    {
        // "hh:mm" is a 12-hour format with no AM/PM marker, so 14:05 shows as 02:05.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.US);
        clockTimer = new Timer();
        // Timer callbacks run on a background thread, so the text update is posted to the UI
        // thread. The first tick is immediate and later ones follow every 1000 ms.
        clockTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                MainActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        binding.txtClock.setText(timeFormat.format(new Date()));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Clears only the history and favourite buttons, the two that headerButton_onClick marks for
     * fragment screens.
     */
    private void resetHeaderButton()
    {
        findViewById(R.id.btnHistory).setSelected(false);
        findViewById(R.id.btnFavorite).setSelected(false);
    }
}
