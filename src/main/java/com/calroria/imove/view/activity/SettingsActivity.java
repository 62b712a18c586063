/*
 * Shows a settings screen in which the user extends a subscription with a code or picks the app
 * language, and returns the outcome to the caller as extras on the result intent.
 * SettingsViewModel does the work and calls back through the DataListener methods here to move
 * focus, show errors, read the code and language, and end the screen. One main panel and
 * sub-panels are toggled through the view model's visibility fields. The close button and Back
 * both leave a sub-panel for the main panel, and they only finish the activity from the main
 * panel. When the "mustChange" extra is set, the close button is hidden and Back asks whether to
 * exit the whole app.
 */
package com.calroria.imove.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.databinding.ActivitySettingsBinding;
import com.calroria.imove.viewmodel.SettingsViewModel;

public class SettingsActivity extends AppCompatActivity implements SettingsViewModel.DataListener {

    /**
     * Data-binding object for activity_settings; all view access goes through it, so it must be
     * set before any listener or callback runs.
     */
    private ActivitySettingsBinding binding;
    private SettingsViewModel viewModel;
    /**
     * Copied from the "mustChange" launch extra and passed to the view model; when true, the user
     * cannot simply dismiss the screen.
     */
    private boolean bMustChangeLanguage;
    /**
     * Holds the label text of the checked radio button until getSelectedLanguage replaces it with
     * a language code.
     */
    private String mLanguage;
    /**
     * Starts from the "langChanged" launch extra, so a change reported before a restart is still
     * returned when the screen closes.
     */
    private boolean bLanguageChanged;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bMustChangeLanguage = getIntent().getBooleanExtra("mustChange", false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        // The view model needs this activity both as a Context and as its DataListener, so it is
        // built only after the binding exists.
        viewModel = new SettingsViewModel(this, this, bMustChangeLanguage);
        binding.setViewModel(viewModel);

        bLanguageChanged = getIntent().getBooleanExtra("langChanged", false);

        binding.extendSubscriptionButton.requestFocus();
        setupCloseButton();

        // With a forced language change, the close button is removed, leaving Back and its exit
        // dialog as the only other way out.
        if (bMustChangeLanguage) {
            binding.closeImageView.setVisibility(View.GONE);

            // Asks the binding to re-evaluate its expressions once the view model has been
            // attached.
            binding.notifyChange();
        }
    }

    /**
     * Swaps the close icon between its selected and normal drawables as focus moves, and wires its
     * click to close the screen or go back one panel.
     */
    private void setupCloseButton() {
        binding.closeImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    binding.closeImageView.setImageResource(R.drawable.close_selected);
                } else {
                    binding.closeImageView.setImageResource(R.drawable.close);
                }
            }
        });

        binding.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the main panel a click returns RESULT_OK with the flag values and
                // "closeSettings" set to true; on a sub-panel it restores the main panel and its
                // title instead.
                if (binding.mainSettingsLayout.getVisibility() == View.VISIBLE) {
                    Intent intent = getIntent();
                    intent.putExtra("mustChangeLanguage", bMustChangeLanguage);
                    intent.putExtra("langChanged",  isLanguageChanged());
                    intent.putExtra("closeSettings", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    viewModel.changeLanguageVisibility.set(View.GONE);
                    viewModel.extendSubscriptionVisibility.set(View.GONE);
                    viewModel.mainSettingsVisibilty.set(View.VISIBLE);
                    viewModel.settingsLabel.set(getString(R.string.settings_label));
                    binding.extendSubscriptionButton.requestFocus();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reads the flag again from the launch intent; it holds the same value as
        // bMustChangeLanguage because both come from the same extra.
        boolean bExtraMustChangeLanguage = getIntent().getBooleanExtra("mustChange", false);

        if (!bExtraMustChangeLanguage) {
            // The info message, the entered code and its error are cleared before either branch
            // runs, so a sub-panel opened later starts empty.
            viewModel.infoMessageVisibility.set(View.GONE);
            binding.textInputLayout.getEditText().setText("");
            clearCodeErrorMessage();

            if (binding.mainSettingsLayout.getVisibility() == View.VISIBLE) {
                Intent intent = getIntent();
                intent.putExtra("mustChangeLanguage", bMustChangeLanguage);
                intent.putExtra("langChanged", isLanguageChanged());
                intent.putExtra("closeSettings", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else{
                viewModel.changeLanguageVisibility.set(View.GONE);
                viewModel.extendSubscriptionVisibility.set(View.GONE);
                viewModel.mainSettingsVisibilty.set(View.VISIBLE);
                viewModel.settingsLabel.set(getString(R.string.settings_label));
                binding.extendSubscriptionButton.requestFocus();
            }
        } else {
            // In forced mode, Back asks for confirmation instead of closing; "No" only dismisses
            // the dialog.
            new AlertDialog.Builder(SettingsActivity.this, R.style.AlertDialogCustom)
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.sure_to_exit_message))

                    .setPositiveButton(getString(R.string.yes_label), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // "Yes" finishes every activity in the task and then kills this
                            // process, so the app cannot be resumed without the language choice.
                            finishAffinity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setNegativeButton(getString(R.string.no_label), null).show();
        }
    }

    @Override
    public void showSuccessActivation(String endDate) {
        // Shows the new subscription end date in a dialog; its button returns RESULT_OK without
        // the "closeSettings" extra and finishes the screen.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_success_activation);

        TextView dialogEndDate = dialog.findViewById(R.id.endDateTextView);
        dialogEndDate.setText(endDate);

        Button btnOK = dialog.findViewById(R.id.getStartedButton);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("mustChangeLanguage", bMustChangeLanguage);
                intent.putExtra("langChanged",  isLanguageChanged());
                setResult(Activity.RESULT_OK, intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void requestCodeTextViewFocus() {
        // Focus and the soft keyboard are requested 100 ms later on this thread's looper instead
        // of straight away, so they come after the current UI pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.activeCodeEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.activeCodeEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    @Override
    public void requestRadioGroupFocus() {
        binding.radioEnglish.requestFocus();
    }

    @Override
    public void setupSelectedLanguage() {
        // The listener is installed before initLanguageSelection runs, so checking the saved
        // language's button fires it, stores that label and enables the confirm button.
        binding.radioGroupLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int selected) {
                RadioButton selectedlanguage = findViewById(selected);
                // The confirm button is enabled by the first selection change, whether it comes
                // from the user or from initLanguageSelection.
                if (binding.confirmChangeButton.isEnabled() == false) {
                    binding.confirmChangeButton.setEnabled(true);
                }
                // Store current selection
                setSelectedLanguage(selectedlanguage.getText().toString());
            }
        });

        // Read current language
        initLanguageSelection();
        // focus confirm change button
        binding.confirmChangeButton.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the button's message queue so focus moves only after the radio group
                // has been laid out and checked.
                binding.confirmChangeButton.requestFocus();
            }
        });
    }

    @Override
    public void requestExtendSubscriptionButtonFocus() {
        binding.extendSubscriptionButton.requestFocus();
    }

    @Override
    public void setSelectedLanguage(String selectedLanguage) {
        mLanguage = selectedLanguage;
    }

    @Override
    public String getSelectedLanguage() {
        // Converts the stored label to a language code and keeps the code in mLanguage; for
        // example the English label becomes "en". A value that matches no label is returned
        // unchanged.
        if (mLanguage.equals(getString(R.string.french_language_label))) {
            mLanguage = "fr";
        } else if (mLanguage.equals(getString(R.string.portugues_language_label))) {
            mLanguage = "pt";
        } else if (mLanguage.equals(getString(R.string.chinese_language_label))) {
            mLanguage = "zh";
        } else if (mLanguage.equals(getString(R.string.spanish_language_label))) {
            mLanguage = "es";
        } else if (mLanguage.equals(getString(R.string.english_language_label))) {
            mLanguage = "en";
        } else if (mLanguage.equals(getString(R.string.netherlands_language_label))) {
            mLanguage = "nl";
        } else if (mLanguage.equals(getString(R.string.vietnam_language_label))) {
            mLanguage = "vi";
        } else if (mLanguage.equals(getString(R.string.arabic_label))) {
            mLanguage = "ar";
        } else if (mLanguage.equals(getString(R.string.french_language_label))) {
            mLanguage = "fr";
        }

        return mLanguage;
    }

    private void initLanguageSelection() {
        String lg;
        lg = App.get().getLanguage();

        // An empty or unlisted code leaves every radio button unchecked, so the change listener
        // does not fire and mLanguage is not set.
        if (!lg.isEmpty()) {
            switch (lg) {
                case "en":
                    binding.radioEnglish.setChecked(true);
                    break;
                case "pt":
                    binding.radioPotugal.setChecked(true);
                    break;
                case "zh":
                    binding.radioChinese.setChecked(true);
                    break;
                case "es":
                    binding.radioSpanish.setChecked(true);
                    break;
                case "nl":
                    binding.radioNederlands.setChecked(true);
                    break;
                case "vi":
                    binding.radioVietnam.setChecked(true);
                    break;
                case "ar":
                    binding.radioArab.setChecked(true);
                    break;
                case "fr":
                    binding.radioFrench.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void setLanguageChanged(boolean languageChanged) {
        bLanguageChanged = languageChanged;
    }

    @Override
    public boolean isLanguageChanged() {
        return bLanguageChanged;
    }

    @Override
    public void refreshActivity() {
        // Asks the caller to restart the screen through the "RESTART" extra instead of recreating
        // the activity here.
        Intent intent = getIntent();
        intent.putExtra("RESTART", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void startParentSetupActivity() {
        ParentSetupActivity.newInstance(this);
    }

    @Override
    public void showCodeErrorMessage(String error) {
        binding.textInputLayout.setError(error);
    }

    @Override
    public void clearCodeErrorMessage() {
        binding.textInputLayout.setError(null);
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit text's window token selects the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(binding.activeCodeEditText.getWindowToken(), 0);
    }

    @Override
    public String getSubscriptionCode() {
        return binding.activeCodeEditText.getText().toString();
    }
}
