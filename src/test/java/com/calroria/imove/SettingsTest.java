/*
 * Drives the settings screen under Robolectric against a Middleware that startMiddleware starts
 * before each test and stopMiddleware stops after it, so each test begins on the main screen that
 * startMainScreen returns. openSettings clicks the main screen's settings button, checks that the
 * resulting intent targets SettingsActivity, keeps that intent in settingsIntent and builds the
 * activity from it. Tests then click views and assert on panel visibility, stored preferences,
 * result intents, toasts and the requests the middleware's server recorded. Steps that depend on a
 * server answer poll with waitFor instead of asserting at once.
 */
package com.calroria.imove;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calroria.imove.view.activity.FirstActivity;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.ParentSetupActivity;
import com.calroria.imove.view.activity.SettingsActivity;
import com.calroria.imove.view.activity.dialog.ParentUnlockDialog;
import com.player.framework.helper.DataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers run every test on a landscape, television-sized, xhdpi screen, so the layouts
 * come from the matching resource folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsTest {

    private Middleware middleware;
    private MainActivity main;
    /**
     * Set only by openSettings; the language test hands it back to receiveResult as the request
     * intent, so it must not be read before openSettings has run.
     */
    private Intent settingsIntent;

    @Before
    public void startMiddleware() throws Exception {
        middleware = Middleware.start();
        main = middleware.startMainScreen();
    }

    @After
    public void stopMiddleware() {
        // Runs after every test, whether it passed or failed.
        middleware.stop();
    }


    /**
     * Fails the test at once if the settings button started anything other than SettingsActivity;
     * setup() takes the new activity through create, start and resume so its views can be clicked.
     */
    private SettingsActivity openSettings() {
        main.findViewById(R.id.btnSettings).performClick();
        settingsIntent = next(main);
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    @Test
    public void settingsShowTheVersionAndMainButtonsAndCloseStepsBackThenCloses() {
        SettingsActivity settings = openSettings();
        assertEquals("IMove 3.86", ((TextView) settings.findViewById(R.id.lblVersion)).getText().toString());
        assertTrue(settings.findViewById(R.id.mainSettingsLayout).isShown());
        settings.findViewById(R.id.changeLanguageButton).performClick();
        middleware.idle();
        assertFalse(settings.findViewById(R.id.mainSettingsLayout).isShown());

        settings.findViewById(R.id.closeImageView).performClick();
        middleware.idle();
        assertTrue(settings.findViewById(R.id.mainSettingsLayout).isShown());
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.extendSubscriptionButton).performClick();
        middleware.idle();
        settings.onBackPressed();
        middleware.idle();
        assertTrue(settings.findViewById(R.id.mainSettingsLayout).isShown());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("closeSettings", false));
    }

    @Test
    public void extendSubscriptionSendsTheCodeAndShowsTheRefusal() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.extendSubscriptionButton).performClick();
        ((EditText) settings.findViewById(R.id.activeCodeEditText)).setText("9999-0000");
        settings.findViewById(R.id.subscribeButton).performClick();
        // Drawn before the answer can arrive
        androidx.databinding.DataBindingUtil.findBinding(settings.findViewById(R.id.activitySettingsLayout)).executePendingBindings();
        // Read straight after executePendingBindings, so the assertion sees the state the click
        // set before any reply has been handled.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loadingView).getVisibility());

        // The loading view leaving VISIBLE marks the end of the request; only then is the banner
        // text read.
        waitFor(() -> settings.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        TextView message = findInfoBanner(settings);
        assertEquals("Invalid activation code", message.getText().toString());
        assertTrue(message.isShown());
        // The refusal text alone does not show which code went out, so the server's log is also
        // searched for an activate request whose code field matches.
        assertTrue(middleware.server().received().stream().anyMatch(
                r -> r.path.endsWith("android/activate") && "9999-0000".equals(r.fields.get("code"))));
    }

    /** The info banner: the text view of the subscription panel that has no id. */
    private static TextView findInfoBanner(SettingsActivity settings) {
        // Returns the first id-less TextView child, so adding another unnamed TextView earlier in
        // the panel would change what is checked; with none it fails with "no banner" instead of
        // returning null.
        android.view.ViewGroup panel = settings.findViewById(R.id.extendSubscriptionLayout);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof TextView && panel.getChildAt(i).getId() == View.NO_ID) return (TextView) panel.getChildAt(i);
        }
        throw new AssertionError("no banner");
    }

    @Test
    public void languagePanelChecksTheCurrentLanguageAndAConfirmedOneRestartsTheAppWithIt() throws Exception {
        // French is stored before settings opens, so the checked radio button must come from the
        // stored language.
        App.get().setLanguage("fr");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.changeLanguageButton).performClick();
        assertTrue(((RadioButton) settings.findViewById(R.id.radioFrench)).isChecked());

        ((RadioButton) settings.findViewById(R.id.radioSpanish)).setChecked(true);
        settings.findViewById(R.id.confirmChangeButton).performClick();
        assertEquals("es", DataHelper.getLanguage(main));
        // Confirming both stores "es" and marks the result with RESTART, before main has seen it.
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("RESTART", false));

        // Passing the result to main finishes it and leaves a scheduled alarm whose PendingIntent
        // holds the FirstActivity intent checked below.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertTrue(main.isFinishing());
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent first = shadowOf(restart.operation).getSavedIntent();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        // Launching FirstActivity from that saved intent is what sends the login request; waitFor
        // polls the server's log until one carries language "es".
        Robolectric.buildActivity(FirstActivity.class, first).setup();
        waitFor(() -> middleware.server().received().stream().anyMatch(
                r -> r.path.endsWith("android/login") && "es".equals(r.fields.get("language"))));
    }

    @Test
    public void startOnBootFlipsThePreferenceThatTheBootBroadcastFollowsAndOpenSettingsOpensTheSystemSettings() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.startOnBootButton).performClick();
        // With a default of false, only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("startOnBoot", false));
        assertEquals("Start on boot: Yes", ShadowToast.getTextOfLatestToast());
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the preference on, a BOOT_COMPLETED broadcast starts FirstActivity.
        assertEquals(FirstActivity.class.getName(), next(main).getComponent().getClassName());

        settings.findViewById(R.id.startOnBootButton).performClick();
        // The second click flips the preference; the default of true here means a missing key
        // fails just as a stored true would.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("startOnBoot", true));
        assertEquals("Start on boot: No", ShadowToast.getTextOfLatestToast());
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle runs before the check, so a start made by the receiver after the broadcast returned
        // would still be caught.
        middleware.idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        settings.findViewById(R.id.openSettingsButton).performClick();
        // The system settings intent is read from the settings activity, not from main.
        assertEquals(Settings.ACTION_SETTINGS, next(settings).getAction());
    }

    private ParentSetupActivity openParentSetup(SettingsActivity settings) {
        // The setup intent is taken from the settings activity that started it.
        settings.findViewById(R.id.changePasswordButton).performClick();
        ParentSetupActivity setup = Robolectric.buildActivity(ParentSetupActivity.class, next(settings)).setup().get();
        return setup;
    }

    @Test
    public void parentPasswordIsCreatedThenChangedWithTheOldOneAndTheUnlockDialogTakesIt() {
        SettingsActivity settings = openSettings();
        ParentSetupActivity create = openParentSetup(settings);
        // Polls because the fields are set after the screen is built; the hidden old field marks
        // the no-password state.
        waitFor(() -> !create.findViewById(R.id.Password_old_edittext).isShown());
        assertTrue(create.findViewById(R.id.skipButton).isShown());
        ((EditText) create.findViewById(R.id.password_new_edittext)).setText("1357");
        create.findViewById(R.id.confirmChangeButton).performClick();
        waitFor(create::isFinishing);
        assertTrue(middleware.server().received().stream().anyMatch(
                r -> r.path.endsWith("android/update-parent-password") && "1357".equals(r.fields.get("parentPassword"))));

        // Built with no intent; finishing after OK shows it accepted the password just set.
        ParentUnlockDialog unlock = Robolectric.buildActivity(ParentUnlockDialog.class).setup().get();
        ((EditText) unlock.findViewById(R.id.Password_edittext)).setText("1357");
        unlock.findViewById(R.id.okButton).performClick();
        assertTrue(unlock.isFinishing());

        ParentSetupActivity edit = openParentSetup(settings);
        waitFor(() -> edit.findViewById(R.id.skipButton).getVisibility() == View.GONE);
        ((EditText) edit.findViewById(R.id.Password_old_edittext)).setText("0000");
        ((EditText) edit.findViewById(R.id.password_new_edittext)).setText("2468");
        edit.findViewById(R.id.confirmChangeButton).performClick();
        // "0000" is not the current password, so the screen stays open.
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.Password_old_edittext)).setText("1357");
        edit.findViewById(R.id.confirmChangeButton).performClick();
        waitFor(edit::isFinishing);
        // The accepted change is also stored on the device.
        assertEquals("2468", DataHelper.getParentPassword(main));

        // Without the current password from the middleware, a new one still needs the old
        middleware.stop();
        ParentSetupActivity offline = openParentSetup(settings);
        ((EditText) offline.findViewById(R.id.password_new_edittext)).setText("1111");
        offline.findViewById(R.id.confirmChangeButton).performClick();
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // with a message instead of a NullPointerException.
        assertEquals("Old password is not correct!", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) offline.findViewById(R.id.text_input_layout_password_old)).getError()));
    }
}
