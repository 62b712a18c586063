package com.player.framework;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.player.framework.helper.DataHelper;

/**
 * Application base of the players. It keeps the application context for the static accessors of
 * its subclasses and the stored language.
 */
public class BaseCalroriaPlayerApp extends Application {
    protected static Context mContext;

    /**
     * When the media was last checked against the server's last-update stamp.
     */
    public long MEDIA_UPDATE_LAST_TIME_MS = 0;

    @Override
    public void onCreate() {
        mContext = this;
        super.onCreate();
    }

    public static void kill() {
        Process.killProcess(Process.myPid());
    }

    public String getLanguage() {
        return DataHelper.getLanguage(this);
    }

    public void setLanguage(String language) {
        DataHelper.setLanguage(this, language);
    }
}
