/*
 * Backs the settings screen, which shows one of three panels at a time (main settings,
 * subscription code entry, language choice) by setting their visibility fields, plus a progress
 * view and an info message for code activation. View work such as focus, keyboard, language
 * selection and error text is delegated to a DataListener, which the constructor already calls, so
 * it must be usable before construction ends. The start-on-boot flag lives in default
 * SharedPreferences under the key startOnBoot and is re-read on each toggle. Activation sends the
 * listener's code to the API factory and maps the result back into these fields.
 */
package com.calroria.imove.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.CalroriaException;
import com.player.framework.api.v3.ApiListenerV3;

public class SettingsViewModel extends BaseObservable {

    private DataListener dataListener;
    private Context context;
    /**
     * When true the screen opened directly on the language panel and stays on it after confirming.
     */
    private boolean mustChangeLanguage;

    /**
     * Visibility of the code-entry views; swapped with progressVisibility while an activation
     * request runs.
     */
    public ObservableInt subscribeViewsVisibility;
    public ObservableInt progressVisibility;

    public ObservableField<String> loadingMessage;

    public ObservableField<String> infoMessage;
    public ObservableInt infoMessageVisibility;
    public ObservableField<ColorDrawable> infoBackground;

    public ObservableField<String> startOnBootText;

    public ObservableInt mainSettingsVisibilty;
    public ObservableInt extendSubscriptionVisibility;
    public ObservableInt changeLanguageVisibility;
    public ObservableInt extendSubscriptionButtonVisibility;

    public ObservableField<String> settingsLabel;
    public ObservableField<String> versionNameText;

    /**
     * Latest text from the code field, kept up to date by the watcher from
     * getActiveCodeEditTextWatcher.
     */
    private String activeCode = "";

    private boolean startOnBoot;
    private SharedPreferences sharedPreferences;

    /**
     * Creates the observables before the branch, so the listener calls made later find the fields
     * in place. With mustChangeLanguage only the language panel is shown, the label switches to
     * the language title and the radio group gets focus; otherwise the main panel is shown. The
     * start-on-boot text is built from the stored flag, default false, so with no stored value it
     * shows the no label.
     */
    public SettingsViewModel(Context cntxt, DataListener listener, boolean mustChangeLanguage) {
        context = cntxt;
        dataListener = listener;

        subscribeViewsVisibility = new ObservableInt(View.VISIBLE);
        progressVisibility = new ObservableInt(View.GONE);
        loadingMessage = new ObservableField<>("");
        infoMessage = new ObservableField<>();
        startOnBootText = new ObservableField<>("");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        infoMessageVisibility = new ObservableInt(View.GONE);
        settingsLabel = new ObservableField<>(context.getString(R.string.settings_label));
        versionNameText = new ObservableField<>("IMove 3.86");
        infoBackground = new ObservableField<>(new ColorDrawable(ContextCompat.getColor(context, R.color.infoMessageErrorColor)));

        this.mustChangeLanguage = mustChangeLanguage;
        if (mustChangeLanguage) {
            extendSubscriptionVisibility = new ObservableInt(View.GONE);
            mainSettingsVisibilty = new ObservableInt(View.GONE);
            changeLanguageVisibility = new ObservableInt(View.VISIBLE);
            // A new field object replaces the one created above, so layouts must bind after
            // construction to see the language label.
            settingsLabel = new ObservableField<>(context.getString(R.string.change_language_label));

            listener.requestRadioGroupFocus();
        } else {
            extendSubscriptionVisibility = new ObservableInt(View.GONE);
            changeLanguageVisibility = new ObservableInt(View.GONE);
            mainSettingsVisibilty = new ObservableInt(View.VISIBLE);
        }

        extendSubscriptionButtonVisibility = new ObservableInt(View.VISIBLE);

        startOnBoot = sharedPreferences.getBoolean("startOnBoot", false);
        if (startOnBoot) {
            startOnBootText.set(cntxt.getString(R.string.start_on_boot, cntxt.getString(R.string.yes_label)));
        } else {
            startOnBootText.set(cntxt.getString(R.string.start_on_boot, cntxt.getString(R.string.no_label)));
        }

        listener.setupSelectedLanguage();
    }

    /**
     * Starts activation first, then hides the keyboard; the result arrives later through the API
     * callback.
     */
    public void subscribeClicked(View view) {
        startSubscribe();
        dataListener.hideSoftKeyboard();
    }

    public void whatsNewClicked(View view) {
    }

    /**
     * Launches the device's system settings screen through the held context.
     */
    public void openSettingsButton(View view) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Reads the stored flag rather than the cached field, so it flips the persisted value.
     * Example: stored false sets the text to the yes label and writes true. The toast then shows
     * the text just set, that is, the new state.
     */
    public void toggleStartOnBoot(View view) {
        startOnBoot = sharedPreferences.getBoolean("startOnBoot", false);
        if (startOnBoot) {
            startOnBootText.set(context.getString(R.string.start_on_boot, context.getString(R.string.no_label)));
            sharedPreferences.edit().putBoolean("startOnBoot", false).apply();
        } else {
            startOnBootText.set(context.getString(R.string.start_on_boot, context.getString(R.string.yes_label)));
            sharedPreferences.edit().putBoolean("startOnBoot", true).apply();
        }
        Toast.makeText(context, startOnBootText.get(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows only the subscription panel and moves focus to the code input; notifyChange refreshes
     * bindings on the whole object.
     */
    public void extendSubscriptionClicked(View view) {
        mainSettingsVisibilty.set(View.GONE);
        changeLanguageVisibility.set(View.GONE);
        extendSubscriptionVisibility.set(View.VISIBLE);
        dataListener.requestCodeTextViewFocus();
        notifyChange();
    }

    /**
     * Shows only the language panel and retitles the screen before focusing the radio group.
     */
    public void changeLanguageClicked(View view) {
        mainSettingsVisibilty.set(View.GONE);
        extendSubscriptionVisibility.set(View.GONE);
        changeLanguageVisibility.set(View.VISIBLE);
        settingsLabel.set(context.getString(R.string.change_language_label));
        dataListener.requestRadioGroupFocus();
        notifyChange();
    }

    public void changePasswordClicked(View view) {
        dataListener.startParentSetupActivity();
    }

    /**
     * Applies the listener's selected language app-wide first. When the screen was opened only to
     * change language the panels are left as they are; otherwise it returns to the main panel and
     * focuses the extend button. It then flags the change and asks the listener to refresh the
     * activity.
     */
    public void confirmChangeLanguage(View view) {
        App.get().setLanguage(dataListener.getSelectedLanguage());

        if (!mustChangeLanguage) {
            extendSubscriptionVisibility.set(View.GONE);
            changeLanguageVisibility.set(View.GONE);
            mainSettingsVisibilty.set(View.VISIBLE);
            dataListener.requestExtendSubscriptionButtonFocus();
        }

        notifyChange();
        dataListener.setLanguageChanged(true);
        dataListener.refreshActivity();
    }

    /**
     * Swaps the code views for the progress view, hiding any earlier info message, then sends the
     * listener's code (not activeCode) to the API. On success the listener shows the confirmation
     * and no visibility field changes here. On error the code views return; a code of 400 puts the
     * server message in the info panel and the error text, any other code shows the generic error
     * with the code appended, so 503 gives the error string followed by (503).
     */
    private void startSubscribe() {
        showLoading(context.getString(R.string.subscribing_msg), true);

        notifyChange();

        App.get().getApiFactory().activate(dataListener.getSubscriptionCode(), new ApiListenerV3(){

            @Override
            public void onActivate(String activationCode) {
                dataListener.showSuccessActivation("Code activated successfully.");
            }

            @Override
            public void onError(CalroriaException e) {
                showSubscribeViews();
                if (e.getCode() != 400) {
                    dataListener.showCodeErrorMessage(context.getString(R.string.error_msg) + " (" + e.getCode() + ")");
                } else {
                    showWrongCode(e.getMessage());
                    dataListener.showCodeErrorMessage(e.getMessage());
                }
            }
        });
    }

    private void showConnectionError(String message) {
        subscribeViewsVisibility.set(View.GONE);
        progressVisibility.set(View.GONE);

        infoMessageVisibility.set(View.VISIBLE);
        infoBackground.set(new ColorDrawable(ContextCompat.getColor(context, R.color.infoMessageErrorColor)));
        infoMessage.set(message);
    }

    /**
     * Shows the info panel in the error colour with the given text, leaving the code-entry views
     * as they are.
     */
    private void showWrongCode(String message) {
        infoMessageVisibility.set(View.VISIBLE);
        infoBackground.set(new ColorDrawable(ContextCompat.getColor(context, R.color.infoMessageErrorColor)));
        infoMessage.set(message);
    }

    /**
     * hideInfoMessage lets a caller keep an earlier message on screen while the progress view
     * replaces the code-entry views.
     */
    private void showLoading(String message, boolean hideInfoMessage) {
        if (hideInfoMessage) {
            infoMessageVisibility.set(View.GONE);
        }
        subscribeViewsVisibility.set(View.GONE);
        loadingMessage.set(message);
        progressVisibility.set(View.VISIBLE);
    }

    /**
     * Reverses showLoading and returns focus to the code input so the user can retype.
     */
    private void showSubscribeViews() {
        progressVisibility.set(View.GONE);
        subscribeViewsVisibility.set(View.VISIBLE);
        dataListener.requestCodeTextViewFocus();
    }

    /**
     * Returns a new watcher on each call; every change copies the full text into activeCode and
     * clears the listener's error text, so an error disappears as soon as the user edits the code.
     */
    public TextWatcher getActiveCodeEditTextWatcher() {
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence userCode, int start, int before, int count) {
                activeCode = userCode.toString();
                dataListener.clearCodeErrorMessage();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        return watcher;
    }

    /**
     * Implemented by the hosting view to carry out UI actions this class cannot do itself, such as
     * focus changes, keyboard hiding and activity refresh.
     */
    public interface DataListener {
        void startParentSetupActivity();
        void requestCodeTextViewFocus();
        void requestRadioGroupFocus();
        void requestExtendSubscriptionButtonFocus();
        void setupSelectedLanguage();
        String getSelectedLanguage();
        void showCodeErrorMessage(String msg);
        void clearCodeErrorMessage();
        void refreshActivity();
        String getSubscriptionCode();
        void showSuccessActivation(String message);
        void hideSoftKeyboard();
        void setSelectedLanguage(String selectedLanguage);
        boolean isLanguageChanged();
        void setLanguageChanged(boolean b);
    }
}
