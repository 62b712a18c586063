/*
 * Stores app strings in private SharedPreferences files. Favorites and history are comma-joined
 * stream id strings kept under fixed keys inside a preferences file that the caller picks per
 * stream type, while language, parent password and first-run flag each use a file named after
 * their own key. Each list change reads the saved string, parses it with getSavedArray, edits the
 * list and writes it back whole through put.
 */
package com.player.framework.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The {@code DataHelper} class is used to perform common operations related to app data such as language, favorite and history
 */
public class DataHelper {
    /**
     * Key inside a per-stream-type file, not a file name.
     */
    public static final String KEY_FAVORITE = "FAVORITE";

    public static final String KEY_HISTORY = "HISTORY";

    /**
     * Passed as prefFile, so live, VOD and series keep separate favorite and history lists.
     */
    public static final String STREAM_TYPE_LIVE = "LIVE_STREAM_PREFS";
    public static final String STREAM_TYPE_VOD = "VOD_STREAM_PREFS";
    public static final String STREAM_TYPE_SERIES = "SERIES_STREAM_PREFS";
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static final String KEY_PARENT_LOCK_PASSWORD = "KEY_PARENT_LOCK_PASSWORD";
    public static final String KEY_FIRST_TIME_RUN = "KEY_FIRST_TIME_RUN";

    /**
     * A missing key reads as the empty string.
     */
    public static String get(Context context, String prefFile, String key) {
        return get(context, prefFile, key, "");
    }

    public static String get(Context context, String prefFile, String key, String defaultValue) {
        SharedPreferences enSp = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return enSp.getString(key, defaultValue);
    }

    public static void put(Context context, String prefFile, String key, String value) {
        SharedPreferences enSp = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = enSp.edit();
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.putString(key, value).apply();
    }

    public static void toggleFavorite(Context context, String streamId, String prefFile) {
        if (isFavorite(context, streamId, prefFile)) {
            removeFavorite(context, streamId, prefFile);
        } else {
            addFavorite(context, streamId, prefFile);
        }
    }

    public static boolean isFavorite(Context context, String streamId, String prefFile) {
        ArrayList<String> favorites = getSavedArray(context, prefFile, KEY_FAVORITE);
        return favorites.contains(streamId);
    }

    public static void addHistory(Context context, String streamId, String prefFile) {
        ArrayList<String> streamIds = getSavedArray(context, prefFile, KEY_HISTORY);
        // An id already present returns early, so watching it again does not move it to the front.
        if (streamIds.contains(streamId)) {
            return;
        }
        // Trims to at most 19 entries before inserting, so the list never exceeds 20; with 20
        // saved, the oldest at the end is dropped and the new id goes first.
        while (streamIds.size() >= 20) {
            streamIds.remove(streamIds.size() - 1);
        }
        streamIds.add(0, streamId);
        put(context, prefFile, KEY_HISTORY, listToString(streamIds));
    }

    public static void addFavorite(Context context, String streamId, String prefFile) {
        ArrayList<String> streamIds = getSavedArray(context, prefFile, KEY_FAVORITE);
        if (streamIds.contains(streamId)) {
            return;
        }
        // Appended at the end, so favorites stay in the order they were added.
        streamIds.add(streamId);
        put(context, prefFile, KEY_FAVORITE, listToString(streamIds));
    }

    public static void removeFavorite(Context context, String streamId, String prefFile) {
        ArrayList<String> streamIds = getSavedArray(context, prefFile, KEY_FAVORITE);
        if (streamIds.contains(streamId)) {
            // remove(Object) removes only the first matching entry.
            streamIds.remove(streamId);
            put(context, prefFile, KEY_FAVORITE, listToString(streamIds));
        }
    }

    public static ArrayList<String> getSavedStreams(Context context, String prefFile, String favoriteOrHistory) {
        return getSavedArray(context, prefFile, favoriteOrHistory);
    }

    public static void setParentPassword(Context context, String password) {
        // The file name and the key are the same string.
        put(context, KEY_PARENT_LOCK_PASSWORD, KEY_PARENT_LOCK_PASSWORD, password);
    }

    public static String getParentPassword(Context context) {
        return get(context, KEY_PARENT_LOCK_PASSWORD, KEY_PARENT_LOCK_PASSWORD);
    }

    public static boolean isFirstTimeRun(Context context) {
        // Any stored value other than "1", including the empty default, counts as a first run.
        return !get(context, KEY_FIRST_TIME_RUN, KEY_FIRST_TIME_RUN).equals("1");
    }

    public static void setFirstTimeRun(Context context, boolean firstTime) {
        // Passing true stores "", which isFirstTimeRun reads as a first run, the same as a missing
        // key.
        put(context, KEY_FIRST_TIME_RUN, KEY_FIRST_TIME_RUN, firstTime ? "" : "1");
    }

    /**
     * Every id is followed by a comma, so [a, b] becomes "a,b,"; an id containing a comma would
     * read back as several ids.
     */
    private static String listToString(ArrayList<String> streamIds) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < streamIds.size(); ++i) {
            result.append(streamIds.get(i)).append(",");
        }
        return result.toString();
    }

    private static ArrayList<String> getSavedArray(Context context, String prefFile, String favoriteOrHistory) {
        String activationContent = get(context, prefFile, favoriteOrHistory);
        // split drops trailing empty strings, so "a,b," gives [a, b], while an empty string gives
        // [""], which the blank check below skips.
        String[] params = activationContent.split(",");

        ArrayList<String> finalString = new ArrayList<>();
        for (String par : params) {
            try {
                // Blank entries are skipped, but kept entries are stored without trimming.
                if (par.trim().equals(""))
                    continue;

                finalString.add(par);
            } catch (Exception ex) { }
        }

        return finalString;
    }

    public static String getLanguage(Context context) {
        // Defaults to "en" when no language was saved.
        return get(context, KEY_LANGUAGE, KEY_LANGUAGE, "en");
    }

    public static void setLanguage(Context context, String language) {
        // Null is stored as "en", and any other value is trimmed.
        put(context, KEY_LANGUAGE, KEY_LANGUAGE, language == null ? "en" : language.trim());
    }
}
