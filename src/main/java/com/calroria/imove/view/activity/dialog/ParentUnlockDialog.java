/*
 * Asks for the parent password and compares it with the one DataHelper.getParentPassword returns
 * when the dialog is created. A match sends ACTION_PARENT_UNLOCKED and closes the dialog; a
 * mismatch shows a toast and keeps the dialog open for another try. Cancel closes it without any
 * broadcast. The keyboard's editor action hides the keyboard and moves focus to OK instead of
 * submitting.
 */
package com.calroria.imove.view.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.imove.R;
import com.calroria.imove.view.fragment.BaseFragment;
import com.player.framework.helper.DataHelper;

public class ParentUnlockDialog extends AppCompatActivity {
    private EditText Password_edittext;
    private Button okButton, cancelButton;
    /**
     * Read once in onCreate, so a password change made while the dialog is open is not seen until
     * the dialog is reopened.
     */
    private String mPassword = "";

    public static final String  ACTION_PARENT_LOCKED = "ACTION_PARENT_LOCKED";
    public static final String ACTION_PARENT_UNLOCKED = "ACTION_PARENT_UNLOCKED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_unlock);

        mPassword = DataHelper.getParentPassword(this);
        Password_edittext = findViewById(R.id.Password_edittext);
        okButton = findViewById(R.id.okButton);
        cancelButton = findViewById(R.id.cancelButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive comparison of the typed text with the stored password.
                if (Password_edittext.getText().toString().equals(mPassword)) {
                    sendBroadcast(new Intent(ACTION_PARENT_UNLOCKED));
                    finish();
                } else {
                    Toast.makeText(ParentUnlockDialog.this, "Invalid Password. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Password_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                BaseFragment.hideKeyboardFrom(ParentUnlockDialog.this, Password_edittext);
                // Focus moves to OK 100 ms later rather than at once; the user still has to press
                // OK to check the password.
                okButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        okButton.requestFocus();
                    }
                }, 100);
                // Returning true consumes the editor action, so the default handling does not run.
                return true;
            }
        });
    }
}
