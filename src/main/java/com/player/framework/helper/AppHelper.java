package com.player.framework.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The {@code AppHelper} class is used to perform common operations related to app
 */
public class AppHelper {

    /**
     * Logs a message with {@code Log.d}, split into chunks of at most 4000 characters
     *
     * @param tag     Tag of the log
     * @param message Large message text
     */
    public static void largeLog(String tag, String message) {
        // Each chunk is logged as a separate entry. A 9000-character message gives calls of 4000,
        // 4000 and 1000. A null message throws.
        if (message.length() > 4000) {
            Log.d(tag, message.substring(0, 4000));
            largeLog(tag, message.substring(4000));
        } else {
            Log.d(tag, message);
        }
    }

    /**
     * The activity of the app's manifest that is this screen: the first one registered that
     * extends it, or the screen itself when none does.
     *
     * @param context Context of the app
     * @param screen  Screen class, possibly abstract
     */
    public static Class<?> getRegisteredActivity(Context context, Class<?> screen) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                Class<?> registered = Class.forName(activity.name);
                if (screen.isAssignableFrom(registered)) {
                    return registered;
                }
            }
        } catch (Exception ignored) {
        }
        return screen;
    }
}
