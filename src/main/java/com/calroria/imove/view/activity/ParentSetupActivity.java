/*
 * Lets the user create or change the parental-lock password. On start it fetches the current
 * password from the API and caches it through DataHelper. An empty password chooses create mode,
 * which hides the old-password field and focuses Skip; any other value chooses edit mode, which
 * hides Skip. Confirming in edit mode, or before the fetch has answered, requires the old password
 * to match the cached one. The new password is then sent to the API and, on success, cached
 * locally, with an empty new password stored as DEFAULT_PASSWORD.
 */
package com.calroria.imove.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.CalroriaException;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.helper.DataHelper;

public class ParentSetupActivity extends AppCompatActivity {

    private EditText Password_old_edittext;
    private EditText password_new_edittext;
    /**
     * Value cached locally when the new password is left empty.
     */
    public static final String DEFAULT_PASSWORD = "8989";
    public static final int VIEW_TYPE_CREATE = 1;
    /**
     * Stays -1 until the password fetch succeeds; confirmButton_onClick treats -1 like edit mode.
     */
    private int mViewType = -1;
    public static final int VIEW_TYPE_EDIT = 2;
    private ImageView closeImageView;
    private Button confirmChangeButton;
    private TextInputLayout text_input_layout_password_new;
    private TextInputLayout text_input_layout_password_old;
    private Button skipButton;

    /**
     * Starts the screen without waiting for a result.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ParentSetupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parent_setup);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        text_input_layout_password_old = (TextInputLayout) findViewById(R.id.text_input_layout_password_old);
        Password_old_edittext = (EditText) findViewById(R.id.Password_old_edittext);
        text_input_layout_password_new = (TextInputLayout) findViewById(R.id.text_input_layout_password_new);
        password_new_edittext = (EditText) findViewById(R.id.password_new_edittext);
        confirmChangeButton = (Button) findViewById(R.id.confirmChangeButton);
        skipButton = (Button) findViewById(R.id.skipButton);

        setupCloseButton();

        // The fetch is asynchronous; the mode and focus are set only in its callback.
        App.get().getApiFactory().getParentPassword(new ApiListenerV3() {
            @Override
            public void onGetParentPassword(String value) {
                DataHelper.setParentPassword(ParentSetupActivity.this, value);
                // The fetched value is cached before the mode is chosen, so edit mode compares
                // against it.
                if (value.isEmpty()) {
                    text_input_layout_password_old.setVisibility(View.GONE);
                    skipButton.requestFocus();

                    mViewType = VIEW_TYPE_CREATE;
                } else {
                    skipButton.setVisibility(View.GONE);
                    password_new_edittext.requestFocus();

                    mViewType = VIEW_TYPE_EDIT;
                }
            }

            @Override
            public void onError(CalroriaException ex) {
                // On error the mode stays -1 and the cached password is not updated.
                Toast.makeText(ParentSetupActivity.this, "Error getting parent lock password!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupCloseButton() {

        closeImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    closeImageView.setImageResource(R.drawable.close_selected);
                } else {
                    closeImageView.setImageResource(R.drawable.close);
                }
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void requestParentLockPassword() {

    }

    public void skipButtonClicked(View view) {
        finish();
    }

    public void confirmButton_onClick(View view) {

        // Both fields are read in either mode; in create mode the old one is hidden and not
        // checked.
        String oldPass = Password_old_edittext.getText().toString();
        String newPass = password_new_edittext.getText().toString();

        switch (mViewType) {
            case VIEW_TYPE_CREATE:
                if (newPass.isEmpty()) {
                }
                break;
            // Until the current password has arrived, the old one is checked as when editing
            default:
            case VIEW_TYPE_EDIT:
                if (newPass.isEmpty()) {
                }
                // The typed old password must equal the cached value exactly, or the update is not
                // sent.
                if (oldPass.equals(DataHelper.getParentPassword(this)) == false) {
                    text_input_layout_password_old.setError("Old password is not correct!");
                    return;
                }
                break;
        }

        // The new password is sent even when empty; the activity closes only in the success
        // callback.
        App.get().getApiFactory().updateParentPassword(newPass, new ApiListenerV3() {
            @Override
            public void onUpdateParentPassword(String response) {
                // An empty new password is cached as DEFAULT_PASSWORD, so a later unlock against
                // the cached value expects that default.
                DataHelper.setParentPassword(ParentSetupActivity.this, newPass == null || newPass.isEmpty() ? DEFAULT_PASSWORD : newPass);

                Toast.makeText(getApplicationContext(), R.string.password_changed_label, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
