/*
 * Runs the start-up chain of an app: storage permission, update check, login, then the media
 * request, with the media handed to the application object. Each step records a PROGRESS_* code
 * through setCurrentProgress, which also reports it to the onProgress hook. Each successful answer
 * starts the next request itself. onError chooses its recovery from the recorded step, so the code
 * must be set before that step's request is sent. A found update stops the chain and offers a
 * DownloadManager download whose completion receiver launches the package installer. Subclasses
 * supply the version, buttons, subscription code and UI hooks.
 */
package com.player.framework.ui.activity.v2;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.player.framework.CalroriaException;
import com.player.framework.CalroriaPlayerAppV2;
import com.player.framework.api.v2.ApiFactoryV2;
import com.player.framework.api.v2.ApiListenerV2;
import com.player.framework.api.v2.model.ApkUpdateResult;
import com.player.framework.api.v2.model.BaseEpg;
import com.player.framework.api.v2.model.Episode;
import com.player.framework.api.v2.model.FullEpg;
import com.player.framework.api.v2.model.LogInResult;
import com.player.framework.api.v2.model.Media;
import com.player.framework.api.v2.model.Season;
import com.player.framework.api.v2.model.VodData;
import com.player.framework.ui.activity.BaseTvActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LoginActivityV2 extends BaseTvActivity implements ApiListenerV2 {
    public static final int PROGRESS_NONE = 1;
    public static final int PROGRESS_CHECK_UPDATE = 2;
    public static final int PROGRESS_DOWNLOADING_UPDATE = 3;
    public static final int PROGRESS_LOGIN = 4;
    public static final int PROGRESS_SUBSCRIBE = 5;
    public static final int PROGRESS_GET_MEDIA = 6;
    ApiFactoryV2 mApiFactory;
    private int mProgress;
    /**
     * Set only when the update check reports an update. The update button downloads from this URL.
     */
    private String mUpdateUrl;
    /**
     * Fixed path in the app's external files directory. The download and both install branches use
     * it.
     */
    private String mUpdateDestination;
    // set when an answer starts the next step, whose progress that answer's onComplete then keeps
    private boolean mNextStepStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an app that set no factory of its own uses its application's
        if (mApiFactory == null) mApiFactory = CalroriaPlayerAppV2.get().getApiFactory();
        // the context is only attached once the activity is created
        mUpdateDestination = getExternalFilesDir(null) + "/IpTvAppUpdate.apk";
        // check & request storage permission for app update
        if (!isStoragePermissionGranted()) {
            // Request code 1. The answer arrives in onRequestPermissionsResult, which then starts
            // the update check.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // check for new update
            setCurrentProgress(PROGRESS_CHECK_UPDATE);
            // The version comes from getAppVer, and the key is empty.
            mApiFactory.CheckForUpdate(getAppVer(), "", this);
        }
        // setup update & subscribe buttons
        setupUpdateButton();
        setupSubscribeButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied and closes the
        // activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setCurrentProgress(PROGRESS_CHECK_UPDATE);
            mApiFactory.CheckForUpdate(getAppVer(), "", this);
        } else
            finish();
    }

    public final void setApiFactory(ApiFactoryV2 factory) {
        mApiFactory = factory;
    }

    /**
     * Hook whose value is sent as the app version. The base reports "0".
     */
    public String getAppVer() {
        return "0";
    }

    /**
     * Returning null, as the base does, leaves subscription without a button.
     */
    public View getSubscribeButton() {
        return null;
    }

    public String getSubscribeCode() {
        return "";
    }

    /**
     * The code is read at click time, so the current value of getSubscribeCode is the one sent.
     */
    private void setupSubscribeButton() {
        if (getSubscribeButton() != null) {
            getSubscribeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentProgress(PROGRESS_SUBSCRIBE);
                    mApiFactory.activate(getSubscribeCode(), LoginActivityV2.this);
                }
            });
        }
    }

    public View getUpdateButton() {
        return null;
    }

    private void setupUpdateButton() {
        if (getUpdateButton() != null) {
            getUpdateButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownloadUpdate(mUpdateUrl);
                }
            });
        }
    }

    /**
     * Hook for an available update. The chain does not go on to login until the subclass acts.
     */
    public void onUpdateAvailable(boolean forceUpdate) {

    }

    private void startDownloadUpdate(String updateUrl) {
        setCurrentProgress(PROGRESS_DOWNLOADING_UPDATE);
        final Uri uri = Uri.parse("file://" + mUpdateDestination);
        File file = new File(mUpdateDestination);
        // A file left by an earlier download is removed before the new one is written to the same
        // path.
        if (file.exists()) file.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateUrl));
        request.setDestinationUri(uri);
        final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The id lets the receiver below ignore the completion of other downloads.
        final long download = manager.enqueue(request);

        // receive broadcast when download complete
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Another download's end is not this one's
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != download) return;
                // Progress is cleared before the status check, so it ends on PROGRESS_NONE whether
                // or not the download worked.
                setCurrentProgress(PROGRESS_NONE);
                // A failed download leaves nothing to install
                Cursor status = manager.query(new DownloadManager.Query().setFilterById(download));
                // A missing row counts as a failure, just like any status other than successful.
                boolean done = status.moveToFirst() && status.getInt(status.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                status.close();
                if (!done) {
                    // Every path after the id check unregisters, so the receiver handles this
                    // download only once.
                    unregisterReceiver(this);
                    return;
                }
                // starts the app update installation
                Intent install;
                // From Android N a file URI cannot be handed to another app. The installer
                // therefore gets a FileProvider content URI with read permission. Its authority is
                // the package name plus ".provider", and it must match a provider the app
                // declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(mUpdateDestination);
                    Uri data = FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".provider", file);
                    install = new Intent(Intent.ACTION_VIEW, data);
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    install.setDataAndType(data, "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                    unregisterReceiver(this);
                } else {
                    install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(new File(mUpdateDestination)), "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                    unregisterReceiver(this);
                }
            }
        };

        //register receiver for when .apk download is complete
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void onProgress(int progress) {

    }

    /**
     * Every step change goes through here, so onProgress sees each one.
     */
    private void setCurrentProgress(int progress) {
        mProgress = progress;
        onProgress(mProgress);
    }

    @Override
    public final void onCheckForUpdate(ApkUpdateResult result) {
        // With an update the chain stops here. Only the URL is kept, and onUpdateAvailable decides
        // what follows.
        if (result.isUpdateExist()) {
            mUpdateUrl = result.getApkUrl();
            onUpdateAvailable(result.isForceUpdate());
        } else {
            setCurrentProgress(PROGRESS_LOGIN);
            mNextStepStarted = true;
            mApiFactory.login(this);
        }
    }

    public void onLogIn(LogInResult result) {

    }

    @Override
    public final void onLogin(LogInResult result) {
        // A result without a key is routed to onError while the step is still PROGRESS_LOGIN. Its
        // code is 0, not 401, so it reaches onError(PROGRESS_LOGIN, e) rather than
        // onSubscribeRequired.
        if (result.hasKey()) {
            // The subclass sees the login result before the media request starts.
            onLogIn(result);
            setCurrentProgress(PROGRESS_GET_MEDIA);
            mNextStepStarted = true;
            mApiFactory.getMedia(this);
        } else {
            onError(new CalroriaException(0, "No Key Found!"));
        }
    }

    @Override
    public void onActivate(String username) {

    }

    @Override
    public void onGetMedia(Media media) {
        // The media is kept on the application object rather than in this activity.
        CalroriaPlayerAppV2.get().setMediaResult(media);

    }

    @Override
    public final void onComplete() {
        // Example: after a successful login, onLogin has set PROGRESS_GET_MEDIA and the flag, so
        // the login's onComplete only clears the flag. The media request's onComplete then finds
        // the flag false and sets PROGRESS_NONE.
        if (!mNextStepStarted) setCurrentProgress(PROGRESS_NONE);
        mNextStepStarted = false;
    }

    @Override
    public final void onGetVodData(VodData vodLibrary) {

    }

    @Override
    public final void onGetSeasonEpisodes(List<Episode> episodes) {

    }

    @Override
    public final void onGetSeriesSeasons(List<Season> seasons) {

    }

    @Override
    public final void onGetEpgData(List<FullEpg> epg) {

    }

    @Override
    public void onGetEpgDataFrom(List<FullEpg> epg) {

    }

    @Override
    public void onGetEpgDataRange(HashMap<String, Date> availableEpgDates) {

    }

    @Override
    public void onGetMinimalEpgData(List<BaseEpg> baseEpgs) {

    }

    @Override
    public void onUpdateParentPassword(String response) {

    }

    @Override
    public void onGetParentPassword(String parentPassword) {

    }

    @Override
    public final void onError(CalroriaException e) {
        // Errors are ignored while no step is recorded or while an update is downloading.
        switch (mProgress) {
            case PROGRESS_NONE:
                break;
            case PROGRESS_CHECK_UPDATE:// check update error, continue with login
                setCurrentProgress(PROGRESS_LOGIN);
                mNextStepStarted = true;
                mApiFactory.login(this);
                break;
            case PROGRESS_LOGIN:
                // A 401 on login calls onSubscribeRequired. Any other code goes to the error hook.
                if (e.getCode() == 401)
                    onSubscribeRequired();
                else
                    onError(mProgress, e);
                break;
            case PROGRESS_SUBSCRIBE:
            case PROGRESS_GET_MEDIA:
                onError(mProgress, e);
                break;
        }
    }

    /**
     * Hook called when login answers with code 401.
     */
    public void onSubscribeRequired() {

    }

    /**
     * Hook for errors the chain does not recover from. It receives the step that failed.
     */
    public void onError(int progress, CalroriaException e) {

    }
}
