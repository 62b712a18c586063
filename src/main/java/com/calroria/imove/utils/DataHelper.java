/*
 * Persists integer selection positions in SharedPreferences for the app's menu and for per-id
 * lists. The menu position lives in one fixed preferences file. The bouquet, sub-bouquet and
 * stream positions are stored in a separate file named after the decimal id passed in, so each id
 * keeps its own three values. Every getter falls back to 0 when nothing was saved, and every
 * setter writes synchronously with commit.
 */
package com.calroria.imove.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataHelper {

    private static final String MAIN_PREF_NAME = "MAIN_PREF_NAME";
    private Context context;

    public static final String PREF_KEY_MENU_INDEX ="PREF_KEY_MENU_INDEX";
    public static final String PREF_KEY_BOUQUET_INDEX ="PREF_KEY_BOUQUET_INDEX";
    public static final String PREF_KEY_SUB_BOUQUET_INDEX ="PREF_KEY_SUB_BOUQUET_INDEX";
    public static final String PREF_KEY_STREAM_INDEX = "PREF_KEY_STREAM_INDEX";

    public DataHelper(Context context){
        this.context = context;
    }

    //Shared Preference mode
    private int PRIVATE_MODE = 0;

    private SharedPreferences.Editor getEditor(String prefName) {
        return getPref(prefName).edit();
    }

    private SharedPreferences getPref(String prefName){
        return context.getSharedPreferences(String.valueOf(prefName), PRIVATE_MODE);
    }

    public int getMenuIndex(){
        return getPref(MAIN_PREF_NAME).getInt(PREF_KEY_MENU_INDEX,0);
    }

    /**
     * For id 12, this reads the key PREF_KEY_BOUQUET_INDEX from the preferences file named "12".
     */
    public int getBouquetIndex(int id){
        return getPref(String.valueOf(id)).getInt(PREF_KEY_BOUQUET_INDEX,0);
    }

    public int getSubBouquetIndex(int id){
        return getPref(String.valueOf(id)).getInt(PREF_KEY_SUB_BOUQUET_INDEX,0);
    }

    public int getStreamIndex(int id){
        return getPref(String.valueOf(id)).getInt(PREF_KEY_STREAM_INDEX,0);
    }

    public void setMenuIndex(int index){
        getEditor(MAIN_PREF_NAME).putInt(PREF_KEY_MENU_INDEX, index).commit();
    }

    public void setBouquetIndex(int id, int index){
        getEditor(String.valueOf(id)).putInt(PREF_KEY_BOUQUET_INDEX, index).commit();
    }

    public void setSubBouquetIndex(int id, int index){
        getEditor(String.valueOf(id)).putInt(PREF_KEY_SUB_BOUQUET_INDEX, index).commit();
    }

    public void setStreamIndex(int id, int index){
        getEditor(String.valueOf(id)).putInt(PREF_KEY_STREAM_INDEX, index).commit();
    }
}
