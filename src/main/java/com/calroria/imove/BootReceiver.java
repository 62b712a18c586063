package com.calroria.imove;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calroria.imove.view.activity.FirstActivity;

/**
 * Starts the app once the box has booted, when Settings' "Start on boot" is on.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Settings stores the choice under "startOnBoot"; a missing key counts as off.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("startOnBoot", false))
            return;

        Intent launch = new Intent(context, FirstActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
