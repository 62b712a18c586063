/*
 * Gives the player framework's application base this app's fixed identity (package id, a fixed
 * digest string, client symbol, key prefix and version) and reads the display name and middleware
 * base URL from string resources. It also holds two process-wide static flags and shows a custom
 * long toast.
 */
package com.calroria.imove;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.player.framework.CalroriaPlayerAppV3;

/**
 * The IMove application: the identity and middleware address the player framework asks for.
 */
public class App extends CalroriaPlayerAppV3 {

    // Start screen of MainActivity: "LIVE", "VOD" or "SERIES"
    public static String _START_CATEGORY = "LIVE";

    /**
     * Static and not saved anywhere, so it is true again whenever the process restarts.
     */
    public static boolean mIsParentLocked = true;

    @Override
    public String getApplicationId() {
        return "com.calroria.imove";
    }

    @Override
    public String getApplicationMD5() {
        return "16a12d9e3e69836fcbcf084c9b332372";
    }

    @Override
    public String getApiClient() {
        return "imove";
    }

    @Override
    public String getApiPrefix() {
        return "calroria_";
    }

    @Override
    public String getApplicationName() {
        return getString(R.string.app_name);
    }

    @Override
    public String getApplicationVer() {
        return "3.86";
    }

    @Override
    public String getBaseUrl() {
        return getString(R.string.middleware_url);
    }

    /**
     * Builds the toast's own view: white text on a dark background with 0xCC alpha, padding in raw
     * pixels, and the icon left of the text; an iconResId of 0 shows no icon.
     */
    public void showToast(Context context, String message, int iconResId) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC202020);
        view.setPadding(24, 16, 24, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(16);
        view.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
