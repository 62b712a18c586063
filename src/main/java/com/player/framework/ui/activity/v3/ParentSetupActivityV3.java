/*
 * Shows a screen that creates or changes the parent password, with its layout and input views
 * supplied by a subclass. newInstance launches the manifest-registered subclass with the mode in
 * the "VIEW_TYPE" extra. onCreate reads the mode, hides the unused fields and wires the close
 * button. confirmButton_onClick validates the entries for that mode and stores the new password
 * through DataHelper.
 */
package com.player.framework.ui.activity.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.player.framework.BaseCalroriaPlayerApp;
import com.player.framework.api.BaseApiFactory;
import com.player.framework.helper.AppHelper;
import com.player.framework.helper.DataHelper;

public abstract class ParentSetupActivityV3 extends AppCompatActivity {

    public final static int VIEW_TYPE_CREATE = 1;
    public final static int VIEW_TYPE_EDIT = 2;
    public final static int VIEW_TYPE_AUTO = 3;

    /**
     * Holds -1 until onCreate reads the mode from the intent; without a mode the screen closes.
     */
    private int mViewType = -1;

    /**
     * onCreate sets a click listener on this view, so a subclass must return a non-null view.
     */
    public View getCloseButtonView() {
        return null;
    }

    /**
     * Focused in create mode and hidden in edit mode, so both modes need a non-null view.
     */
    public View getSkipButtonView() {
        return null;
    }

    abstract public TextView getConfirmPasswordView();

    abstract public TextView getNewPasswordView();

    abstract public TextView getOldPasswordView();

    abstract public View getConfirmButtonView();

    public BaseApiFactory getApiFactory() {
        return null;
    }

    /**
     * Gets each validation message; the default does nothing, so a failed check is silent unless
     * overridden.
     */
    public void onValidationError(String msg) {
    }

    public static void newInstance(BaseCalroriaPlayerApp app, int type) {
        // Auto type opens no screen
        if (type == VIEW_TYPE_AUTO) {
            return;
        }

        // the app's own screen, which its manifest registers
        Intent intent = new Intent(app, AppHelper.getRegisteredActivity(app, ParentSetupActivityV3.class));
        // Read back in onCreate to pick the mode.
        intent.putExtra("VIEW_TYPE", type);
        // started from the application, outside any activity's task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra's absence yields -1, handled just below.
        this.mViewType = getIntent().getIntExtra("VIEW_TYPE", -1);

        // No view type was passed
        if (this.mViewType < 0) {
            finish();
            return;
        }

        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Close Button Listener
        this.getCloseButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentSetupActivityV3.this.finish();
            }
        });

        // Create Only
        if (this.mViewType == VIEW_TYPE_CREATE) {
            // Create mode has no old password to check; other modes besides 1 and 2 keep all
            // fields visible.
            this.getOldPasswordView().setVisibility(View.GONE);
            this.getSkipButtonView().requestFocus();
        }
        // Edit Only
        else if (this.mViewType == VIEW_TYPE_EDIT) {
            this.getSkipButtonView().setVisibility(View.GONE);
            this.getNewPasswordView().requestFocus();
        }
    }

    /**
     * Finishes without saving, leaving the stored password as it was.
     */
    public void skipButtonClicked(View v) {
        this.finish();
    }

    /**
     * Validates by mode before saving. In edit mode, an old entry that differs from the stored
     * password stops the save before the new entries are compared. A mode other than 1 or 2 saves
     * the new entry unchecked. Two empty fields are equal and pass.
     */
    public void confirmButton_onClick(View v) {
        String oldPass = getOldPasswordView().getText().toString();
        String newPass = getNewPasswordView().getText().toString();
        String confirmPass = getConfirmPasswordView().getText().toString();

        // Create Only
        if (this.mViewType == VIEW_TYPE_CREATE) {
            // Emptiness is checked but not acted on
            newPass.isEmpty();
            confirmPass.isEmpty();
            if (!confirmPass.equals(newPass)) {
                onValidationError("Password didn't match!");
                return;
            }
        }
        // Edit Only
        else if (this.mViewType == VIEW_TYPE_EDIT) {

            // Emptiness is checked but not acted on
            newPass.isEmpty();
            confirmPass.isEmpty();

            // The old entry must equal the password already stored by DataHelper.
            if (!oldPass.equals(DataHelper.getParentPassword(ParentSetupActivityV3.this))) {
                onValidationError("Old password is not correct!");
                return;
            }
            if (!confirmPass.equals(newPass)) {
                onValidationError("Password didn't match!");
                return;
            }
        }

        // where the unlock dialog reads it
        DataHelper.setParentPassword(this, newPass);
        // Only reached after the mode's checks pass.
        finish();
    }
}
