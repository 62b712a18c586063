/*
 * Shows a fixed grid of VOD category tiles from the fragment_showtime2 layout, gives each tile a
 * bundled poster and a title, and opens VodCategoryActivity when one is clicked. bindVods walks
 * the inflated tree recursively. A ViewGroup whose id is one of the sixteen category ids gets its
 * image and text set, while any other ViewGroup is descended into. Every ViewGroup visited, tile
 * or container, is made focusable and clickable and gets the same click listener. That listener
 * passes the view's Integer tag as "VOD_BOUQUET_ID", and sends no extra when the tag is missing or
 * not an Integer.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calroria.imove.R;
import com.calroria.imove.view.activity.VodCategoryActivity;

/**
 * Holds no data of its own; tile content comes from the layout and from the titles and drawables
 * set in bindVods.
 */
public class ShowtimeFragment extends Fragment {

    public ShowtimeFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_showtime2, container, false);

        // bindVods needs a ViewGroup, so the cast fails if the layout's root is a plain View.
        bindVods((ViewGroup) mRootView);

        return mRootView;
    }

    // Walks the layout tree and fills each known category tile with its poster and title
    private void bindVods(ViewGroup parent) {
        // Only ViewGroup children are handled; a plain ImageView or TextView directly under a
        // container is left as it is.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Set before the id check, so containers reached through the default branch also
                // become focusable and clickable.
                child.setFocusable(true);
                child.setClickable(true);
                // Each category id maps to a drawable numbered in the same order as the cases,
                // from vod_cat_01 for thriller to vod_cat_16 for crime.
                switch (child.getId()) {
                    case R.id.cat_thriller: {
                        // findViewById searches the tile's descendants, so each tile must contain
                        // an imgPoster and a txtTitle, or the next call fails on null.
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_01);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Thriller");
                        break;
                    }
                    // The remaining cases repeat the same steps with their own drawable and title.
                    case R.id.cat_war: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_02);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("War");
                        break;
                    }
                    case R.id.cat_drama: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_03);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Drama");
                        break;
                    }
                    case R.id.cat_documentary: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_04);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Documentary");
                        break;
                    }
                    case R.id.cat_animation: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_05);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Animation");
                        break;
                    }
                    case R.id.cat_action: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_06);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Action");
                        break;
                    }
                    case R.id.cat_horror: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_07);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Horror");
                        break;
                    }
                    case R.id.cat_adventure: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_08);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Adventure");
                        break;
                    }
                    // Case nine of sixteen uses vod_cat_09.
                    case R.id.cat_fiction: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_09);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Fiction");
                        break;
                    }
                    case R.id.cat_history: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_10);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("History");
                        break;
                    }
                    case R.id.cat_mystery: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_11);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Mystery");
                        break;
                    }
                    case R.id.cat_comedy: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_12);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Comedy");
                        break;
                    }
                    case R.id.cat_romance: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_13);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Romance");
                        break;
                    }
                    case R.id.cat_fantasy: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_14);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Fantasy");
                        break;
                    }
                    case R.id.cat_family: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_15);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Family");
                        break;
                    }
                    // The last known category; any other id falls through to the default branch.
                    case R.id.cat_crime: {
                        ImageView img = child.findViewById(R.id.imgPoster);
                        img.setImageResource(R.drawable.vod_cat_16);

                        TextView txt = child.findViewById(R.id.txtTitle);
                        txt.setText("Crime");
                        break;
                    }
                    // Unknown groups are treated as containers and searched for tiles. A
                    // recognised tile is not descended into, so groups nested inside a tile get no
                    // listener or focus setup.
                    default: {
                        bindVods((ViewGroup) child);
                    }
                }
                // Applied after the switch, so containers get the same listener as tiles, and
                // clicking one also starts VodCategoryActivity.
                child.setOnClickListener(mClickListener);

                child.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                    }
                });
            }
        }
    }

    //region Interface
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For example, a tile tagged with Integer 7 starts the activity with VOD_BOUQUET_ID 7.
            // A String tag or no tag starts it with no id extra.
            Intent intent = new Intent(getActivity(), VodCategoryActivity.class);
            if (view.getTag() != null && view.getTag() instanceof Integer)
                intent.putExtra("VOD_BOUQUET_ID", (int) (Integer) view.getTag());
            startActivity(intent);
        }
    };
    //endregion
}
