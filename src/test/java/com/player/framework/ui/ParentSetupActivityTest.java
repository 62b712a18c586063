package com.player.framework.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.player.framework.BaseCalroriaPlayerApp;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.activity.v3.ParentSetupActivityV2;
import com.player.framework.ui.activity.v3.ParentSetupActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's parental password screens, as an app that fills in their views uses them. */
@RunWith(RobolectricTestRunner.class)
public class ParentSetupActivityTest {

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
            error = msg;
        }
    }

    public static class SetupV2 extends ParentSetupActivityV2 {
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

    private static Intent started(Class<?> screen, int type) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("VIEW_TYPE", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void v3OpensItselfAndChecksTheNewAndOldPasswords() {
        BaseCalroriaPlayerApp app = (BaseCalroriaPlayerApp) RuntimeEnvironment.getApplication();
        ParentSetupActivityV3.newInstance(app, ParentSetupActivityV3.VIEW_TYPE_AUTO);
        assertNull(shadowOf(app).getNextStartedActivity());
        ParentSetupActivityV3.newInstance(app, ParentSetupActivityV3.VIEW_TYPE_CREATE);
        Intent create = started(ParentSetupActivityV3.class, ParentSetupActivityV3.VIEW_TYPE_CREATE);

        SetupV3 screen = Robolectric.buildActivity(SetupV3.class, create).setup().get();
        assertEquals(View.GONE, screen.oldPassword.getVisibility());
        screen.getNewPasswordView().setText("1234");
        screen.getConfirmPasswordView().setText("4321");
        screen.confirmButton_onClick(screen.getConfirmButtonView());
        assertEquals("Password didn't match!", screen.error);

        DataHelper.setParentPassword(app, "8989");
        ParentSetupActivityV3.newInstance(app, ParentSetupActivityV3.VIEW_TYPE_EDIT);
        screen = Robolectric.buildActivity(SetupV3.class, started(ParentSetupActivityV3.class, ParentSetupActivityV3.VIEW_TYPE_EDIT)).setup().get();
        assertEquals(View.GONE, screen.skip.getVisibility());
        screen.getOldPasswordView().setText("1111");
        screen.confirmButton_onClick(screen.getConfirmButtonView());
        assertEquals("Old password is not correct!", screen.error);
        screen.close.performClick();
        assertTrue(screen.isFinishing());

        assertTrue(Robolectric.buildActivity(SetupV3.class).setup().get().isFinishing());
    }

    @Test
    public void v2OpensItselfAndHidesTheOldPasswordWhenCreating() {
        BaseCalroriaPlayerApp app = (BaseCalroriaPlayerApp) RuntimeEnvironment.getApplication();
        ParentSetupActivityV2.newInstance(app, ParentSetupActivityV2.VIEW_TYPE_CREATE);
        Intent create = started(ParentSetupActivityV2.class, ParentSetupActivityV2.VIEW_TYPE_CREATE);
        SetupV2 screen = Robolectric.buildActivity(SetupV2.class, create).setup().get();
        assertEquals(View.GONE, screen.oldPassword.getVisibility());
    }
}
