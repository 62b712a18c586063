/*
 * Shows a menu of player options, and option_onClick turns the clicked view's id into an action,
 * then closes the menu. Dialogs that need the player are started from the main activity held in
 * MainActivity.mMainActivityRef, so the sort result goes back to that activity and not to this
 * menu. The lock and favorite options only send broadcasts.
 */
package com.calroria.imove.view.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.view.activity.MainActivity;

public class MenuDialog extends AppCompatActivity {
    public static final String ACTION_FAVORITE = "ACTION_FAVORITE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_menu);
        getWindow().getDecorView().getRootView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public void option_onClick(View view) {
        final MainActivity activity = MainActivity.mMainActivityRef.get();
        switch (view.getId()) {
            case R.id.btnParentLock:
                // When locked, the unlock dialog opens and the return skips finish, so this menu
                // stays behind it. When unlocked, the lock broadcast is sent and the menu closes.
                if (App.mIsParentLocked) {
                    startActivity(new Intent(MenuDialog.this, ParentUnlockDialog.class));
                    return;
                } else {
                    sendBroadcast(new Intent(ParentUnlockDialog.ACTION_PARENT_LOCKED));
                    finish();
                }
                break;
            case R.id.btnAudioTracks:
                TracksDialog.newInstance(activity, TracksDialog.TRACK_TYPE_AUDIO);
                break;

            case R.id.btnSubtitleTracks:
                TracksDialog.newInstance(activity, TracksDialog.TRACK_TYPE_SUBTITLE);
                break;
            case R.id.btnSort:
                LiveStreamSortDialog.newInstance(activity, activity.ORDER_BY, activity.ORDER_TYPE);
                break;
            case R.id.btnFavorite:
                sendBroadcast(new Intent(ACTION_FAVORITE));
                break;
        }
        finish();
    }
}
