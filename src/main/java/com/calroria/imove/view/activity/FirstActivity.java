/*
 * Runs the launch screen: it plays a packaged intro clip, starts the login process inherited from
 * the base login activity, and reacts to that process's callbacks until the main screen opens.
 * Progress callbacks show text through showLoading. Errors go through onError either to a toast
 * with a Reconnect button or to the subscribe screen, and update offers go to a separate screen.
 * Both child screens report back through onActivityResult, where any result other than OK closes
 * this activity. errCode is set in onError and cleared in onResume, and it decides what the
 * Reconnect button does.
 */
package com.calroria.imove.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.CalroriaException;
import com.player.framework.CalroriaPlayerAppV3;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.activity.v3.BaseLoginActivityV3;

public class FirstActivity extends BaseLoginActivityV3 {

    private View reconnectButton;
    private TextView txtProgress, txtVersion;
    private VideoView videoView;

    /**
     * These request codes tell the two child screens apart in onActivityResult.
     */
    private final int UPDATE_AVAILABLE_ACTIVITY_REQUEST = 111;
    private final int SUBSCRIBE_ACTIVITY_REQUEST = 222;
    /**
     * Kept from onUpdateAvailable so the APK can be downloaded once the user chooses UPDATE on the
     * update screen.
     */
    private String updateApkUrl = "";
    private int errCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);


        Intent intent = getIntent();
        // An extra in the launch intent overrides the app-wide start category; with neither
        // present, or an empty value, LIVE is used.
        if (intent.hasExtra("START_CATEGORY"))
            App._START_CATEGORY = intent.getStringExtra("START_CATEGORY");
        if (App._START_CATEGORY == null || App._START_CATEGORY.isEmpty()) {
            App._START_CATEGORY = "LIVE";
        }

        txtProgress = (TextView) findViewById(R.id.txtProgress);
        reconnectButton = findViewById(R.id.reconnectButton);
        txtVersion = (TextView) findViewById(R.id.txtVersion);
        videoView = (VideoView) findViewById(R.id.videoView);
        txtVersion.setText("IMove - 3.86");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Login starts before the intro video, so the two run together; when playback completes,
        // the video view is set to GONE.
        startLoginProcess();

        // Plays a clip packaged in this app through an android.resource URI.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131820544"));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public CalroriaPlayerAppV3 getApp() {
        return App.get();
    }

    @Override
    public void onPermissionDenied() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back, for example from the date settings, turns Reconnect back into a plain login
        // retry.
        errCode = 0;
        ((TextView) reconnectButton).setText("Reconnect");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the default cancel when the user backs out of a
        // child screen, ends this activity.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case UPDATE_AVAILABLE_ACTIVITY_REQUEST:
                // UPDATE downloads the remembered APK, CONTINUE goes on to login without updating,
                // and EXIT or any other value closes this screen.
                switch (data.getStringExtra("UPDATE_RESULT")) {
                    case "UPDATE":
                        downloadAndInstallUpdate(updateApkUrl);
                        break;
                    case "CONTINUE":
                        login();
                        break;
                    case "EXIT":
                    default:
                        finish();
                        break;
                }
                break;
            case SUBSCRIBE_ACTIVITY_REQUEST:
                // Submits the code entered on the subscribe screen.
                subscribe(data.getStringExtra("SUBSCRIBE_CODE"));
                break;
        }
    }

    @Override
    public void onCheckingUpdate() {
        showLoading(getString(R.string.checking_for_updates_message));
    }

    @Override
    public void onSubscribing() {
        showLoading("Loading. Please Wait...");
    }

    @Override
    public void onLoggingIn() {
        showLoading("Loading. Please Wait...");
        // The password lookup runs alongside login. The server's password is stored; an empty or
        // null one makes the app store a local default.
        App.get().getApiFactory().getParentPassword(new ApiListenerV3() {
            @Override
            public void onGetParentPassword(String password) {
                DataHelper.setParentPassword(FirstActivity.this, password == null || password.isEmpty() ? "8989" : password);
            }
        });
    }

    @Override
    public void onGettingMedia() {
        showLoading("Loading. Please Wait...");
    }

    @Override
    public void onUpdateAvailable(String apkFile, String whatsNew, boolean isForceUpdate) {
        updateApkUrl = apkFile;
        Intent intent = new Intent(this, UpdateAvailableActivity.class);
        intent.putExtra("IS_FORCE_UPDATE", isForceUpdate);
        intent.putExtra("WHATS_NEW", whatsNew);
        startActivityForResult(intent, UPDATE_AVAILABLE_ACTIVITY_REQUEST);
    }

    @Override
    public void onDownloadingUpdate(long totalBytes, long downloadedBytes, int progress) {
        showLoading("Downloading " + progress + " / 100 % ...");
    }

    @Override
    public void onInstallingUpdate() {
        Toast.makeText(FirstActivity.this, "Installing Update. Please Re-Start the App", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onSubscribeSuccess(String successMessage) {
        // The dialog receives a fixed text rather than successMessage, and startLoginProcess
        // restarts the flow at once.
        showSuccessActivation("Code activated successfully.");
        startLoginProcess();
    }

    @Override
    public void onLoginProcessComplete() {
        // finish removes the launch screen, so pressing back from the main screen does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onError(CalroriaException error) {
        // This identifier block is appended to the messages for codes 400 to 404, for 500 and for
        // the default case, but not for the SSL case.
        String info = "\nStalker: " + App.get().getStalkerMac() + "\nmac1: " + App.get().getMac1() + "\nmac2: " + App.get().getMac2() + "\nmac3: " + App.get().getMac3() + "\nserial: " + App.get().getDeviceSerial();
        String message = error.getMessage();
        // Stored before the switch so that reconnectClicked can later tell the SSL case apart.
        errCode = error.getCode();

        // A failed SSL handshake (code 3) turns Reconnect into a shortcut to the system date
        // settings. Codes 400, 401, 403 and 404 open the subscribe screen. 500 shows a toast. Any
        // other code shows a toast, with a fallback text when the message is blank.
        switch (error.getCode()) {
            case CalroriaException.CustomExceptionCode.SSL_HANDSHAKE_EXCEPTION:
                ((TextView) reconnectButton).setText("Set DateTime");
                showMessage(error.getMessage() + " (3)", R.mipmap.ic_toast_error);
                break;
            case 400:
            case 401:
            case 403:
            case 404:
                // A blank message becomes a fixed text; for example, code 401 with an empty
                // message gives "Auth Failed! (401) " followed by the identifier lines.
                message = message.trim().equals("") ? "Auth Failed!" : message;
                showSubscribe(message + " (" + error.getCode() + ") " + info);
                break;
            case 500:
                // Unlike the other cases, a blank message is not replaced here.
                showMessage(error.getMessage() + " (" + error.getCode() + ") " + info, R.mipmap.ic_toast_error);
                break;
            default:
                message = message.trim().equals("") ? getString(R.string.error_msg) : message;
                showMessage(message + " (" + error.getCode() + ")" + info, R.mipmap.ic_toast_error);
                break;
        }
    }

    /**
     * The outcome is handled under SUBSCRIBE_ACTIVITY_REQUEST in onActivityResult.
     */
    private void showSubscribe(String message) {
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("MESSAGE", message);
        startActivityForResult(intent, SUBSCRIBE_ACTIVITY_REQUEST);
    }

    /**
     * The progress text and the Reconnect button are shown in turn: every loading state hides the
     * button.
     */
    private void showLoading(String message) {
        txtProgress.setVisibility(View.VISIBLE);
        txtProgress.setText(message);
        reconnectButton.setVisibility(View.GONE);
    }

    private void showMessage(String message, int iconResId) {
        // Reuses showLoading to set the retry text, then shows the button again.
        showLoading("Please Retry");
        ((App) App.get()).showToast(this, message, iconResId);
        reconnectButton.setVisibility(View.VISIBLE);
    }

    public void reconnectClicked(View view) {
        // errCode comes from onError and is reset in onResume.
        if (errCode == CalroriaException.CustomExceptionCode.SSL_HANDSHAKE_EXCEPTION) {
            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        } else {
            startLoginProcess();
        }
    }



    /**
     * Login is repeated only when the user presses the dialog's button, and the dialog is
     * dismissed after login has been started.
     */
    public void showSuccessActivation(String endDate) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_success_activation);
        TextView textView = (TextView) dialog.findViewById(R.id.endDateTextView);
        textView.setText(endDate);
        Button button = (Button) dialog.findViewById(R.id.getStartedButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("Loading. Please Wait...");
                login();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
