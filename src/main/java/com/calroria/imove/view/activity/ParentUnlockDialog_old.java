/*
 * Dialog that asks for the parental-lock password. It reads the cached password from DataHelper
 * once, when constructed, and wires its buttons in onStart after onCreate has found the views. OK
 * compares the typed text with that copy and, on a match, calls the listener with which = 1
 * without dismissing itself. Cancel dismisses the dialog. The keyboard's action button hides the
 * keyboard and moves focus to OK.
 */
package com.calroria.imove.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calroria.imove.R;
import com.calroria.imove.view.fragment.BaseFragment;
import com.player.framework.helper.DataHelper;

public class ParentUnlockDialog_old extends Dialog
{
    private DialogInterface.OnClickListener mListener;

    public ParentUnlockDialog_old(Context context, DialogInterface.OnClickListener listener)
    {
        super(context);
        // Captured at construction, so a password changed later is not seen by this instance.
        mPassword = DataHelper.getParentPassword(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parent_unlock);

        View view = getWindow().getDecorView().getRootView();
        Password_edittext = (EditText) view.findViewById(R.id.Password_edittext);
        okButton = (Button) view.findViewById(R.id.okButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Listeners are set on each start, after onCreate has looked up the views they use.
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String password = Password_edittext.getText().toString();
                if (!password.equals(mPassword))
                {
                    Toast.makeText(getContext(), "Invalid Password. Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (mListener != null)
                {
                    // The dialog stays open here; closing it is left to the listener.
                    mListener.onClick(ParentUnlockDialog_old.this, 1);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        Password_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                BaseFragment.hideKeyboardFrom(getContext(), Password_edittext);

                // Focus moves to OK after 100 ms instead of submitting, so the user still presses
                // OK to confirm.
                okButton.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        okButton.requestFocus();
                    }
                }, 100);
                // Returning true consumes the editor action, so the default action does not also
                // run.
                return true;
            }
        });
    }

    private EditText Password_edittext;
    private Button okButton;
    private Button cancelButton;
    private String mPassword = "";
}
