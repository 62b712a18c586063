/*
 * Runs the start-up sequence of a login screen and reports each stage through empty hook methods
 * that subclasses override to update their UI. startLoginProcess applies the saved locale, asks
 * for storage permission if needed, then checks the server for an update. If no update is found,
 * or the check fails, it calls login, which calls getMedia, which ends in onLoginProcessComplete.
 * Login and media results are stored on the object returned by getApp. When an update is found the
 * sequence stops at onUpdateAvailable, and the subclass continues it by calling
 * downloadAndInstallUpdate or login.
 */
package com.player.framework.ui.activity.v3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.player.framework.CalroriaException;
import com.player.framework.CalroriaPlayerAppV3;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.ApkUpdateResult;
import com.player.framework.api.v3.model.LogInResult;
import com.player.framework.api.v3.model.Media;
import com.player.framework.helper.DataHelper;
import com.player.framework.helper.DeviceHelper;
import com.player.framework.helper.FileDownloader;
import com.player.framework.ui.activity.BaseTvActivity;

import java.io.File;

abstract public class BaseLoginActivityV3 extends BaseTvActivity {

    /**
     * Supplies the API factory used by every server call here and holds the login and media
     * results they store.
     */
    abstract public CalroriaPlayerAppV3 getApp();

    // Checking the server for an update
    public void onCheckingUpdate() {
    }

    // Update is found in server
    public void onUpdateAvailable(String apkUrl, String whatNew, boolean isForceUpdate) {
    }

    // User is trying to login
    public void onLoggingIn() {
    }

    // User is trying to subscribe
    public void onSubscribing() {
    }

    // Subscribe successfully return activation code
    public void onSubscribeSuccess(@NonNull String activation) {
    }

    // Getting media from the server
    public void onGettingMedia() {
    }

    // Login process complete
    public void onLoginProcessComplete() {
    }

    // Downloading of update is running
    public void onDownloadingUpdate(long current, long total, int progress) {
    }

    // Installing the update APK file
    public void onInstallingUpdate() {
    }

    // Error found
    public void onError(@NonNull CalroriaException e) {
    }

    /**
     * Called when the storage permission is not granted; nothing here asks again or continues the
     * login.
     */
    public void onPermissionDenied() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, whatever the request code, because this class requests a
        // single permission.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Restarts from the top: the locale is applied again, the permission check now passes,
            // and checkUpdate runs.
            startLoginProcess();
        } else {
            onPermissionDenied();
        }
    }

    public final void startLoginProcess() {
        // Apply locale
        String lang = DataHelper.getLanguage(this);
        // An empty saved language falls back to English.
        DeviceHelper.applyLocale(this, (lang.isEmpty() ? "en" : lang));

        // Check Permission
        if (!isStoragePermissionGranted()) {
            // The user's answer arrives in onRequestPermissionsResult, which continues or stops
            // the sequence.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            this.checkUpdate();
        }
    }

    public final void login() {
        onLoggingIn();
        getApp().getApiFactory().login(new ApiListenerV3() {
            @Override
            public void onLogin(LogInResult mLogInResult) {
                if (mLogInResult.hasKey()) {
                    // Save the result
                    getApp().mLogInResult = mLogInResult;
                    // The key is saved before media is requested, so the media stage runs with the
                    // saved login.
                    getMedia();
                }
                // No Key found
                else {
                    // Here this is the listener, so the call goes to its onError below, which
                    // forwards to the activity's hook.
                    this.onError(new CalroriaException(0, "No Key Found!"));
                }
            }

            @Override
            public void onError(CalroriaException e) {
                BaseLoginActivityV3.this.onError(e);
            }
        });
    }

    public final void subscribe(String activation) {
        onSubscribing();
        getApp().getApiFactory().activate(activation, new ApiListenerV3() {
            @Override
            public void onActivate(String activation) {
                onSubscribeSuccess(activation);
            }

            @Override
            public void onError(CalroriaException e) {
                BaseLoginActivityV3.this.onError(e);
            }
        });
    }

    // Check for update
    public final void checkUpdate() {
        onCheckingUpdate();

        // Check for update
        getApp().getApiFactory().CheckForUpdate(new ApiListenerV3() {
            @Override
            public void onCheckForUpdate(ApkUpdateResult result) {
                // There is an update
                if (result.isUpdateExist()) {
                    // Nothing further runs here; the subclass must call downloadAndInstallUpdate
                    // or login to move on.
                    BaseLoginActivityV3.this.onUpdateAvailable(result.getApkUrl(), result.getWhatsNew(), result.isForceUpdate());
                }
                // No new update
                else {
                    login();
                }
            }

            @Override
            public void onError(CalroriaException e) {
                // Continue with login even if the update check fails
                login();
            }
        });
    }

    public final void getMedia() {
        onGettingMedia();
        getApp().getApiFactory().getMedia(new ApiListenerV3() {
            @Override
            public void onGetMedia(Media media) {
                // Stored on the app before the completion hook, so the hook can already read the
                // media.
                getApp().setMediaResult(media);

                onLoginProcessComplete();
            }

            @Override
            public void onError(CalroriaException e) {
                BaseLoginActivityV3.this.onError(e);
            }
        });
    }

    public final void downloadAndInstallUpdate(String url) {
        // Saved under a fixed name in the app-specific external files directory, which
        // installApkUpdate later reads.
        final String dest = this.getExternalFilesDir(null) + "/CalroriaUpdate.apk";

        // Execute Download
        final FileDownloader dl = new FileDownloader(this, url, dest, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadProgress(long current, long total, int progress) {
                onDownloadingUpdate(current, total, progress);
            }

            @Override
            public void onDownloadComplete() {
                // Uses the same dest path the downloader wrote to.
                installApkUpdate(dest);
            }

            @Override
            public void onDownloadError(CalroriaException e) {
                BaseLoginActivityV3.this.onError(e);
            }
        });
        // Starts the download; progress, completion and errors come back through the listener
        // above.
        dl.execute();
    }

    private void installApkUpdate(String apkPath) {
        File apkfile = new File(apkPath);

        // From Android N on, a file URI handed to another app throws, so a FileProvider content
        // URI is used instead; its authority, package name plus ".provider", must match a provider
        // in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// If Android N or Up
            Uri apkURI = FileProvider.getUriForFile(
                    BaseLoginActivityV3.this,
                    BaseLoginActivityV3.this.getPackageName() + ".provider", apkfile);
            Intent intent = new Intent(Intent.ACTION_VIEW, apkURI);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            // Replaces the URI given to the constructor and adds the APK MIME type so the package
            // installer handles it.
            intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
            // setFlags overwrites every flag, so the read grant is added after it; in the other
            // order the grant would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Lets the installer read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            BaseLoginActivityV3.this.startActivity(intent);
        } else {// If Below Android N
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Called as soon as the installer screen is started, not after installation finishes.
        onInstallingUpdate();
    }
}
