/*
 * Hosts the detail screen for either a single VOD stream or a series, chosen by the type of the
 * STREAM extra. Fragments are shown through showFragment, and each one is added to the back stack.
 * Player results that reach this activity are passed on to the fragment currently in the
 * container.
 */
package com.calroria.imove.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calroria.imove.R;
import com.calroria.imove.view.fragment.SingleSeriesFragment;
import com.calroria.imove.view.fragment.SingleVodFragment;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodStream;

import java.io.Serializable;

public class VodContainerActivity extends AppCompatActivity {

    /**
     * Holds the STREAM extra as read in onCreate; it is null when the extra is missing, and the
     * activity then finishes.
     */
    public Serializable _stream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _stream = getIntent().getSerializableExtra("STREAM");

        if (savedInstanceState != null) {
            // Recreated: the fragments come back on their own, with their back stack
        } else if (_stream instanceof VodStream) {
            showFragment(new SingleVodFragment(), "");
        } else if (_stream instanceof Series) {
            showFragment(new SingleSeriesFragment(), "");
        } else {
            // A missing stream or any other type leaves nothing to show.
            finish();
        }

        // Setting the view after showFragment works because the transaction is only scheduled and
        // runs later, once fragmentContainer exists.
        setContentView(R.layout.activity_vod_container);
    }

    @Override
    public void onBackPressed() {
        // Even the first fragment is on the back stack, so popping it would leave an empty
        // container; with one entry or none, the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    public Fragment showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the change go through even after state has been saved, at
        // the cost that it can be lost on recreation; each back stack entry is named after the
        // fragment's class.
        ft.replace(R.id.fragmentContainer, fragment, tag).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * The players are started from this activity, so their results reach the fragment shown here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A result that arrives with no data intent is not forwarded.
        if (fragment != null && data != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Finishes directly instead of popping the back stack, closing every fragment at once.
     */
    public void back_onClick(View v) {
        finish();
    }
}
