/*
 * Tests the framework's parental password screens through subclasses that supply plain views.
 * SetupV3 creates each view once, keeps it so the test can type into it, and records validation
 * messages; SetupV2 keeps only the old-password view. register adds a subclass to Robolectric's
 * package manager before newInstance is called with the application. started takes the next
 * started Intent and checks its class, its VIEW_TYPE extra and its new-task flag. The v3 test
 * works through create, edit and then the unlock dialog, and each step relies on the password
 * saved in the step before.
 */
package com.player.framework.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calroria.imove.R;
import com.player.framework.BaseCalroriaPlayerApp;
import com.player.framework.ui.activity.v3.ParentSetupActivityV2;
import com.player.framework.ui.activity.v3.ParentSetupActivityV3;
import com.player.framework.ui.dialog.ParentUnlockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's parental password screens, as an app that fills in their views uses them. */
@RunWith(RobolectricTestRunner.class)
public class ParentSetupActivityTest {

    /**
     * Each getter creates its view on the first call and returns that same view afterwards. The
     * screen's own reads and the test's typing therefore share one view.
     */
    public static class SetupV3 extends ParentSetupActivityV3 {
        TextView oldPassword, newPassword, confirmPassword;
        View close, skip, confirm;
        String error;

        @Override
        public TextView getOldPasswordView() {
            return oldPassword == null ? oldPassword = new EditText(this) : oldPassword;
        }

        @Override
        public TextView getNewPasswordView() {
            return newPassword == null ? newPassword = new EditText(this) : newPassword;
        }

        @Override
        public TextView getConfirmPasswordView() {
            return confirmPassword == null ? confirmPassword = new EditText(this) : confirmPassword;
        }

        @Override
        public View getConfirmButtonView() {
            return confirm == null ? confirm = new View(this) : confirm;
        }

        @Override
        public View getCloseButtonView() {
            return close == null ? close = new View(this) : close;
        }

        @Override
        public View getSkipButtonView() {
            return skip == null ? skip = new View(this) : skip;
        }

        @Override
        public void onValidationError(String msg) {
            // Keeps only the latest message, so each assert reads the result of the confirm that
            // came just before it.
            error = msg;
        }
    }

    public static class SetupV2 extends ParentSetupActivityV2 {
        /**
         * Only this view is kept, for the visibility check. The other getters return a new view on
         * every call.
         */
        TextView oldPassword;

        @Override
        public TextView getOldPasswordView() {
            return oldPassword == null ? oldPassword = new EditText(this) : oldPassword;
        }

        @Override
        public TextView getNewPasswordView() {
            return new EditText(this);
        }

        @Override
        public TextView getConfirmPasswordView() {
            return new EditText(this);
        }

        @Override
        public View getConfirmButtonView() {
            return new View(this);
        }

        @Override
        public View getCloseButtonView() {
            return new View(this);
        }

        @Override
        public View getSkipButtonView() {
            return new View(this);
        }
    }

    /** The app's manifest registers its own screen. */
    private static void register(Class<?> screen) {
        // Only the name and the package are set, which is enough for the package manager to list
        // the subclass.
        ActivityInfo info = new ActivityInfo();
        info.name = screen.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    private static Intent started(Class<?> screen, int type) {
        // getNextStartedActivity removes the Intent it returns, so each call sees the next start.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail this check.
        assertEquals(type, intent.getIntExtra("VIEW_TYPE", -1));
        // The screen is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void v3OpensTheAppsScreenThatChecksAndStoresThePasswordForTheUnlockDialog() {
        BaseCalroriaPlayerApp app = (BaseCalroriaPlayerApp) RuntimeEnvironment.getApplication();
        register(SetupV3.class);
        ParentSetupActivityV3.newInstance(app, ParentSetupActivityV3.VIEW_TYPE_AUTO);
        // In auto mode, with no password stored yet, no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        ParentSetupActivityV3.newInstance(app, ParentSetupActivityV3.VIEW_TYPE_CREATE);
        Intent create = started(SetupV3.class, ParentSetupActivityV3.VIEW_TYPE_CREATE);

        SetupV3 screen = Robolectric.buildActivity(SetupV3.class, create).setup().get();
        // Create mode hides the old password, since there is no password yet to check.
        assertEquals(View.GONE, screen.oldPassword.getVisibility());
        screen.getNewPasswordView().setText("1234");
        screen.getConfirmPasswordView().setText("4321");
        screen.confirmButton_onClick(screen.getConfirmButtonView());
        // 1234 and 4321 do not match, so the screen reports an error and stays open.
        assertEquals("Password didn't match!", screen.error);
        assertFalse(screen.isFinishing());
        screen.getConfirmPasswordView().setText("1234");
        screen.confirmButton_onClick(screen.getConfirmButtonView());
        // Once the two entries match, the screen saves 1234 and finishes.
        assertTrue(screen.isFinishing());

        ParentSetupActivityV3.newInstance(app, ParentSetupActivityV3.VIEW_TYPE_EDIT);
        screen = Robolectric.buildActivity(SetupV3.class, started(SetupV3.class, ParentSetupActivityV3.VIEW_TYPE_EDIT)).setup().get();
        // Edit mode hides the skip button.
        assertEquals(View.GONE, screen.skip.getVisibility());
        screen.getOldPasswordView().setText("1111");
        screen.confirmButton_onClick(screen.getConfirmButtonView());
        // 1111 is not the stored password 1234, so the edit is refused.
        assertEquals("Old password is not correct!", screen.error);
        screen.getOldPasswordView().setText("1234");
        screen.getNewPasswordView().setText("5678");
        screen.getConfirmPasswordView().setText("5678");
        screen.confirmButton_onClick(screen.getConfirmButtonView());
        assertTrue(screen.isFinishing());
        boolean[] unlocked = {false};
        // The callback sets the flag only if the dialog accepts the password it is given, and 5678
        // is the password the edit just stored.
        ParentUnlockDialog dialog = new ParentUnlockDialog(screen, (d, which) -> unlocked[0] = true);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.Password_edittext)).setText("5678");
        dialog.findViewById(R.id.okButton).performClick();
        assertTrue(unlocked[0]);

        // The create Intent is reused, and the close button finishes the screen without saving.
        screen = Robolectric.buildActivity(SetupV3.class, create).setup().get();
        screen.close.performClick();
        assertTrue(screen.isFinishing());

        // Without a VIEW_TYPE extra, the screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(SetupV3.class).setup().get().isFinishing());
    }

    @Test
    public void v2OpensTheAppsScreenAndHidesTheOldPasswordWhenCreating() {
        BaseCalroriaPlayerApp app = (BaseCalroriaPlayerApp) RuntimeEnvironment.getApplication();
        register(SetupV2.class);
        ParentSetupActivityV2.newInstance(app, ParentSetupActivityV2.VIEW_TYPE_CREATE);
        Intent create = started(SetupV2.class, ParentSetupActivityV2.VIEW_TYPE_CREATE);
        SetupV2 screen = Robolectric.buildActivity(SetupV2.class, create).setup().get();
        // The v2 screen also hides the old-password view when creating.
        assertEquals(View.GONE, screen.oldPassword.getVisibility());
    }
}
