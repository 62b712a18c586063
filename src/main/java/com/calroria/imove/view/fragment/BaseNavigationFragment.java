/*
 * Drives the main navigation bar, a LinearLayout of buttons used with a D-pad. setupMainNavigation
 * stores the layout and must run before the selection methods, which read it. A focused button and
 * the selected button are tinted in the focus colour and every other button is white. A click
 * records the button id and shows the matching section fragment. The search fragment's start mode
 * is chosen from the first section fragment found in the fragment manager. When focus enters the
 * bar itself, it is passed on to the selected child.
 */
package com.calroria.imove.view.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calroria.imove.R;

import java.util.List;

public class BaseNavigationFragment extends BaseStreamFragment {

    private LinearLayout layoutMainNav;

    /**
     * Focus and selection tint for button text and compound drawables, parsed with
     * Color.parseColor.
     */
    private String mMainCatFocusColor = "#3FA9F5";

    /**
     * Id of the button last selected or clicked, read through getNavId.
     */
    private int mNavId;

    /**
     * Clears the selection and colour of every button, then marks this view as selected and tints
     * its text. Requesting focus then triggers the shared focus listener, which also tints the
     * view's drawables.
     */
    public void setSelectedNavItemByView(View view) {
        if (view == null) return;
        mNavId = view.getId();
        resetMainCatButtons(true);
        view.setSelected(true);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(mMainCatFocusColor));
        }
        view.requestFocus();
    }

    public void setSelectedNavItemByIndex(int index) {
        // An index beyond the child count yields null from getChildAt, which the by-view method
        // ignores.
        setSelectedNavItemByView(layoutMainNav.getChildAt(index));
    }

    public int getNavId() {
        return mNavId;
    }

    public void setupMainNavigation(LinearLayout layoutMainNav) {
        this.layoutMainNav = layoutMainNav;

        // FOCUS_BEFORE_DESCENDANTS lets the layout take focus first so its listener can pass focus
        // to the selected child; if no child is selected, focus stays on the layout.
        this.layoutMainNav.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.layoutMainNav.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    for (int i = 0; i < BaseNavigationFragment.this.layoutMainNav.getChildCount(); i++) {
                        if (BaseNavigationFragment.this.layoutMainNav.getChildAt(i).isSelected()) {
                            BaseNavigationFragment.this.layoutMainNav.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                }
            }
        });

        View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // With false, only unselected buttons are whitened, so the selected button keeps
                // the focus colour after focus moves away from it.
                resetMainCatButtons(false);
                if (hasFocus && v instanceof TextView) {
                    int focusColor = Color.parseColor(mMainCatFocusColor);
                    TextView button = (TextView) v;
                    button.setTextColor(focusColor);

                    // change drawable color
                    Drawable[] drawables = button.getCompoundDrawables();
                    for (Drawable drawable : drawables) {
                        if (drawable != null) {
                            // SRC_IN replaces the drawable's colours with the tint while keeping
                            // its alpha shape.
                            drawable.setColorFilter(new PorterDuffColorFilter(focusColor, PorterDuff.Mode.SRC_IN));
                        }
                    }
                }
            }
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stored before the fragment is shown, so getNavId reports the last clicked button
                // even for a search click that finds no match.
                mNavId = view.getId();
                switch (view.getId()) {
                    case R.id.btnLive:
                        getBase().showFragment(new ChannelsFragment(), "live", true);
                        break;
                    case R.id.btnVod:
                        getBase().showFragment(new VodFragment(), "vod", true);
                        break;
                    case R.id.btnSeries:
                        getBase().showFragment(new SeriesFragment(), "series", true);
                        break;
                    case R.id.btnKids:
                        getBase().showFragment(new KidsFragment(), "kids", true);
                        break;
                    case R.id.btnSearch:
                        // Start type is based on current Fragment
                        List<Fragment> fragments = getBase().getSupportFragmentManager().getFragments();
                        for (Fragment f : fragments) {
                            if (f instanceof ChannelsFragment) {
                                getBase().showFragment(new SearchFragment(1), "search", true);
                                return;
                            } else if (f instanceof VodFragment || f instanceof KidsFragment) {
                                getBase().showFragment(new SearchFragment(2), "search", true);
                                return;
                            } else if (f instanceof SeriesFragment) {
                                getBase().showFragment(new SearchFragment(3), "search", true);
                                return;
                            }
                        }
                        break;
                }
            }
        };

        // Every child is made focusable and shares the same focus and click listeners, so a new
        // button only needs a case in the click switch.
        for (int i = 0; i < this.layoutMainNav.getChildCount(); i++) {
            this.layoutMainNav.getChildAt(i).setFocusable(true);
            this.layoutMainNav.getChildAt(i).setOnFocusChangeListener(focusChange);
            this.layoutMainNav.getChildAt(i).setOnClickListener(onClickListener);
        }
    }

    private void resetMainCatButtons(boolean resetSelected) {
        for (int i = 0; i < layoutMainNav.getChildCount(); i++) {
            View view = layoutMainNav.getChildAt(i);
            if (view instanceof TextView) {
                // With resetSelected true, every text button is whitened and deselected; with
                // false, selected buttons keep their colour and selection.
                if (resetSelected || !view.isSelected()) {
                    TextView button = (TextView) view;
                    button.setTextColor(Color.WHITE);

                    // change drawable color
                    Drawable[] drawables = button.getCompoundDrawables();
                    for (Drawable drawable : drawables) {
                        if (drawable != null) {
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                        }
                    }
                }
            }
            // Deselection applies to every child, including children that are not TextViews.
            if (resetSelected) view.setSelected(false);
        }
    }

    /**
     * The navigation fragment has no stream grid, and initStreamGrid returns early on this null.
     */
    @Override
    public GridView getStreamGrid() {
        return null;
    }

    @Override
    public ArrayAdapter<?> getStreamAdapter() {
        return null;
    }

}
