package com.player.framework.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the TV screens: shows fragments in one container and offers small helpers.
 */
public class BaseTvActivity extends AppCompatActivity {

    private int mFragmentContainer;

    protected void setFragmentContainer(@IdRes int containerId) {
        mFragmentContainer = containerId;
    }

    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(mFragmentContainer, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment and, when asked, keeps the step on the back stack.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (!addToBackStack) {
            showFragment(fragment, tag);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(mFragmentContainer, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, fragment.getClass().getSimpleName(), addToBackStack);
    }

    /**
     * The fragment under this tag, else the one in the container.
     */
    public Fragment findFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment != null ? fragment : manager.findFragmentById(mFragmentContainer);
    }

    public Fragment getFirstVisibleFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    public void closeKeyboard() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The update goes to the app's own external files folder, which needs no permission from
     * Android 10 on.
     */
    public boolean isStoragePermissionGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
