/*
 * Shows an update prompt and reports the user's choice back to the caller as an activity result.
 * The IS_FORCE_UPDATE extra picks the wording and turns the secondary button into an exit. The
 * optional WHATS_NEW extra is shown as HTML.
 */
package com.calroria.imove.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.imove.R;

public class UpdateAvailableActivity extends AppCompatActivity {

    private boolean mIsForceUpdate;
    private String mWhatsNew;

    private View updateNowButton;
    private TextView updateLaterOrExitButton;
    private TextView txtVersion;
    private TextView updateAvailableTextView;
    private TextView whatsNewTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_available);

        mIsForceUpdate = getIntent().getBooleanExtra("IS_FORCE_UPDATE", false);
        mWhatsNew = getIntent().getStringExtra("WHATS_NEW");

        updateNowButton = findViewById(R.id.updateNowButton);
        updateLaterOrExitButton = findViewById(R.id.updateLaterOrExitButton);
        txtVersion = findViewById(R.id.txtVersion);
        updateAvailableTextView = findViewById(R.id.updateAvailableTextView);
        whatsNewTextView = findViewById(R.id.whatsNewTextView);

        txtVersion.setText("IMove - 3.86");

        if (mIsForceUpdate) {
            updateLaterOrExitButton.setText(getString(R.string.exit_label));
            updateAvailableTextView.setText(getString(R.string.update_available_message_2));
        } else {
            updateLaterOrExitButton.setText(getString(R.string.update_later_label));
            updateAvailableTextView.setText(getString(R.string.update_available_message_1));
        }

        if (mWhatsNew != null) {
            // fromHtml turns the br tag into a line break before the notes; without the extra, the
            // view keeps its layout text.
            whatsNewTextView.setText(Html.fromHtml("Whats new: <br>" + mWhatsNew));
        }
    }

    /**
     * Has the public View-argument form that Android calls for a layout onClick handler.
     */
    public void updateNowClicked(View view) {
        exit("UPDATE");
    }

    /**
     * A forced update offers no way to continue, so this button yields EXIT there and CONTINUE
     * otherwise.
     */
    public void updateLaterOrExitClicked(View view) {
        if (mIsForceUpdate) {
            exit("EXIT");
        } else {
            exit("CONTINUE");
        }
    }

    /**
     * Sends the launching intent back with UPDATE_RESULT set, always under RESULT_OK, so the
     * caller tells the choices apart by the extra, not by the result code.
     */
    private void exit(String updateResult) {
        Intent intent = getIntent();
        intent.putExtra("UPDATE_RESULT", updateResult);
        setResult(RESULT_OK, intent);
        finish();
    }
}
