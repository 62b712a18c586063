/*
 * Gates an action behind the stored parental password, which is read once in the constructor.
 * show() either opens the prompt or, when no password is stored, calls the listener at once. The
 * OK button compares the typed text to the stored value with an exact, case-sensitive equals. A
 * mismatch shows a toast and keeps the dialog open; a match calls the listener with which value 1.
 * Cancel only dismisses, without notifying the listener.
 */
package com.player.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.player.framework.R;
import com.player.framework.helper.DataHelper;

/**
 * Dialog asking for the parental password before unlocking.
 */
public class ParentUnlockDialog extends Dialog{

    /**
     * Replaced in the constructor; show() treats a null and an empty value alike as no password.
     */
    private String mPassword = "";
    private EditText Password_edittext;
    private Button okButton;
    private Button cancelButton;
    private OnClickListener mListener;

    public ParentUnlockDialog(Context context, OnClickListener listener) {
        super(context);
        mPassword = DataHelper.getParentPassword(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parent_unlock);

        // The lookups run after setContentView because the views exist only once the layout is
        // inflated.
        View view = getWindow().getDecorView().getRootView();
        Password_edittext = view.findViewById(R.id.Password_edittext);
        // TYPE_NULL keeps the field from raising a keyboard on its own; the click listener below
        // asks InputMethodManager to show one.
        Password_edittext.setInputType(InputType.TYPE_NULL);
        Password_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        okButton = view.findViewById(R.id.okButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPassword = Password_edittext.getText().toString();
                if(!enteredPassword.equals(mPassword)) {
                    Toast.makeText(getContext(), "Invalid Password. Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Call back
                if (mListener != null) {
                    // Passes this dialog and which value 1; this handler does not call dismiss.
                    mListener.onClick(ParentUnlockDialog.this, 1);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Password_edittext.requestFocus();
    }

    @Override
    public void show() {
        // With no stored password the prompt never appears, and the listener fires exactly as
        // after a correct entry.
        if( mPassword != null && !mPassword.isEmpty()){
            super.show();
        } else if(mListener != null){
            // No password set: unlock right away
            mListener.onClick(ParentUnlockDialog.this, 1);
        }
    }
}
