/*
 * Shows key hints as a row of child columns, one per added legend name, each a colored box with a
 * short caption above the legend's name. init fills two fixed tables, keyed by the LEGEND_
 * constants, that give each name its box color and caption. addLegend, removeLegend and clear
 * change the ordered list of names. Each of them then calls render, which throws away every child
 * view and builds the whole row again from the list.
 */
package com.player.framework.view.legendview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LegendView extends LinearLayout {

    /**
     * These names are the labels shown under each box and also the keys of both lookup tables.
     * Only these names work with render, because it unboxes the color found for each legend to an
     * int.
     */
    public static final String
            LEGEND_AUDIO = "Audio",
            LEGEND_EPG = "EPG",
            LEGEND_FAVORITE = "Favorite",
            LEGEND_LIVE = "Live",
            LEGEND_MYLIST = "My List",
            LEGEND_ORDER = "Order",
            LEGEND_PGUP = "Pg U/D",
            LEGEND_RECALL = "Recall/0",
            LEGEND_RETURN = "Return",
            LEGEND_VOD = "VOD",
            LEGEND_SUBTITLE = "Subtitle",
            LEGEND_AUDIO_SUBTITLE = "Audio/Subtitle",
            LEGEND_SPEEDTEST = "SpeedTest";

    /**
     * Background color of each legend's box. Several legends share one value; Return, Recall/0 and
     * Subtitle, for example, use the same string.
     */
    private HashMap<String, Integer> mLegendColors;
    /**
     * Caption inside each legend's box. Many captions are empty strings, so those boxes show only
     * their color.
     */
    private HashMap<String, String> mLegendText;
    /**
     * Kept in insertion order, and duplicates are allowed; render draws one column for each entry.
     */
    private List<String> mLegends;

    private int mItemLayoutRes;
    private int mItemNameTextViewRes;


    public LegendView(Context context) {
        super(context);
        init();
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLegends = new ArrayList<>();

        mLegendColors = new HashMap<>();
        mLegendText = new HashMap<>();

        mLegendColors.put(LEGEND_FAVORITE, Color.parseColor("#d3ba21"));
        mLegendColors.put(LEGEND_AUDIO, Color.parseColor("#0a9466"));
        mLegendColors.put(LEGEND_SUBTITLE, Color.parseColor("#d62273"));
        mLegendColors.put(LEGEND_EPG, Color.parseColor("#017bbf"));
        mLegendColors.put(LEGEND_RETURN, Color.parseColor("#d62273"));
        mLegendColors.put(LEGEND_RECALL, Color.parseColor("#d62273"));
        mLegendColors.put(LEGEND_LIVE, Color.parseColor("#990e12"));

        mLegendColors.put(LEGEND_VOD, Color.parseColor("#167700"));
        mLegendColors.put(LEGEND_PGUP, Color.parseColor("#167700"));
        mLegendColors.put(LEGEND_MYLIST, Color.parseColor("#167700"));

        mLegendColors.put(LEGEND_AUDIO_SUBTITLE, Color.parseColor("#0a9466"));

        mLegendColors.put(LEGEND_ORDER, Color.parseColor("#000000"));
        mLegendColors.put(LEGEND_SPEEDTEST, Color.parseColor("#000000"));


        mLegendText.put(LEGEND_FAVORITE, "");
        mLegendText.put(LEGEND_AUDIO, "");
        mLegendText.put(LEGEND_SUBTITLE, "");
        mLegendText.put(LEGEND_EPG, "");
        mLegendText.put(LEGEND_RETURN, "");
        mLegendText.put(LEGEND_RECALL, "0");
        mLegendText.put(LEGEND_LIVE, "");

        mLegendText.put(LEGEND_VOD, "");
        mLegendText.put(LEGEND_PGUP, "< >");
        mLegendText.put(LEGEND_MYLIST, "GUIDE");

        mLegendText.put(LEGEND_AUDIO_SUBTITLE, "");

        mLegendText.put(LEGEND_ORDER, "Menu");
        mLegendText.put(LEGEND_SPEEDTEST, "5");
    }

    /**
     * Rebuilds the whole row on every change instead of updating one column, so the cost grows
     * with the number of legends.
     */
    private void render() {
        // Without this, each call would add a second copy of every existing column.
        removeAllViews();

        for (int i = 0; i < mLegends.size(); i++) {
            final String legend = mLegends.get(i).toString();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The 20 margin and the minimum width of 100 are raw pixels, not dp, so columns change
            // size with screen density while the text sizes below use dip.
            layoutParams.leftMargin = 20;

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setMinimumWidth(100);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(VERTICAL);
            addView(linearLayout);

            LinearLayout.LayoutParams rectLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            TextView rect = new TextView(getContext());
            rect.setLayoutParams(rectLayoutParams);
            // For example, LEGEND_PGUP gives a box reading "< >", and the label below it reads "Pg
            // U/D".
            rect.setText(mLegendText.get(legend));
            rect.setTextColor(Color.WHITE);
            rect.setGravity(Gravity.CENTER);
            // Alignment follows the gravity set just above, so the caption is centered in the box.
            rect.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
            rect.setBackgroundColor(mLegendColors.get(legend));
            rect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            linearLayout.addView(rect);

            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(textViewLayoutParams);
            textView.setText(legend);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            linearLayout.addView(textView);
        }
    }

    public void setup(int itemLayoutRes, int itemNameTextViewRes) {
        this.mItemLayoutRes = itemLayoutRes;
        this.mItemNameTextViewRes = itemNameTextViewRes;
    }

    public void addLegend(String legend) {
        // The legend is appended even if it is already present, which produces a second column.
        mLegends.add(legend);
        render();
    }

    public void removeLegend(String legend) {
        // List.remove(Object) drops only the first equal entry; an absent name leaves the list
        // unchanged, but the row is still rebuilt.
        mLegends.remove(legend);
        render();
    }

    public void clear() {
        mLegends.clear();
        render();
    }
}
