/*
 * Base fragment that shows and hides the soft keyboard through the system InputMethodManager and
 * holds a public TvGridView field for subclasses to use.
 */
package com.calroria.imove.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.player.framework.view.tvgridview.TvGridView;

public class BaseFragment extends Fragment {

    public TvGridView channelGrid;

    // keyboard hide
    public final void hideKeyboard() {
        // getActivity() is dereferenced, so the fragment must be attached; HIDE_IMPLICIT_ONLY
        // hides only a keyboard that was not explicitly requested.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (context == null || view == null) return;
        // Works from any Context and view, even outside a fragment, and returns quietly on null;
        // the view's window token picks the window whose input is hidden.
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // keyboard show
    public final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
