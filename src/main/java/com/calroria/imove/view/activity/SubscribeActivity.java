/*
 * Collects a subscription code and returns it to the launching activity as the "SUBSCRIBE_CODE"
 * extra with RESULT_OK. An optional "MESSAGE" launch extra is shown as a warning toast when it
 * holds more than whitespace. Pressing Enter or the keyboard's Done action in the code field
 * submits, the same as the subscribe button.
 */
package com.calroria.imove.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.imove.App;
import com.calroria.imove.R;

public class SubscribeActivity extends AppCompatActivity {

	//UI
	private EditText subscribeCodeEditText;
	private EditText subscribeAccountEditText;
	private EditText subscribePinEditText;
	private View subscribeButton;
	private TextView txtVersion;

	private String mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);

		//init
		mMessage = getIntent().getStringExtra("MESSAGE");
		// The account and PIN fields are looked up, but only the code field's text is returned.
		subscribeButton = findViewById(R.id.subscribeButton);
		subscribeCodeEditText = findViewById(R.id.subscribeCodeEditText);
		subscribeAccountEditText = findViewById(R.id.subscribeAccountEditText);
		subscribePinEditText = findViewById(R.id.subscribePinEditText);
		txtVersion = findViewById(R.id.txtVersion);

		txtVersion.setText("IMove - 3.86");

		// Submits on a hardware Enter key event or on the IME Done action; returning false leaves
		// the editor's default handling in place.
		subscribeCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					subscribeClicked(null);
				}

				return false;
			}
		});

		subscribeCodeEditText.requestFocus();

		// A null, empty or whitespace-only message shows no toast.
		if (mMessage != null && !mMessage.trim().isEmpty()) {
			showMessage(mMessage, R.mipmap.ic_toast_warning);
		}
	}

	/**
	 * The View parameter matches the signature of a layout click handler; the editor listener
	 * calls it with null.
	 */
	public void subscribeClicked(View view) {
			exit(subscribeCodeEditText.getText().toString());
	}

	private void showMessage(String message, int resource) {
		((App) App.get()).showToast(this, message, resource);
	}

	private void exit(String subscribeCodeEditText) {

		// Reuses the launch intent as the result, so the extras the caller sent come back together
		// with the code.
		Intent intent = getIntent();
		intent.putExtra("SUBSCRIBE_CODE",subscribeCodeEditText);
		setResult(Activity.RESULT_OK, intent);

		finish();

	}
}
