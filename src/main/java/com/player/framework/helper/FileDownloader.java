package com.player.framework.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.player.framework.CalroriaException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The result is null on success or cancel, or else the error text. Progress is published as
 * (fileLength, bytesRead, percent).
 */
public class FileDownloader extends AsyncTask<String, Integer, String> {

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    private DownloadListener mListener;
    private String mUrl;
    private String mDestinationFile;

    public FileDownloader(Context context, String url, String destinationFile, DownloadListener listener) {
        this.context = context;
        this.mListener = listener;
        this.mUrl = url;
        this.mDestinationFile = destinationFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // keep the CPU running while the download is in progress
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off. It is released in
        // onPostExecute, or in onCancelled when the task is cancelled.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if (mListener == null) {
            return;
        }

        // The indices follow the argument order of publishProgress in doInBackground.
        mListener.onDownloadProgress(progress[0], progress[1], progress[2]);
    }

    @Override
    protected void onCancelled(String result) {
        mWakeLock.release();
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();

        if (mListener == null) {
            return;
        }

        if (result != null) {
            // Every failure is reported with code 0 and the text from doInBackground.
            mListener.onDownloadError(new CalroriaException(0, "Download error: " + result));
        } else {
            mListener.onDownloadComplete();
        }
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // An existing file at mDestinationFile is overwritten.
            output = new FileOutputStream(mDestinationFile);

            byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Allow cancelling the download
                if (isCancelled()) {
                    input.close();
                    // Returns without an error. The bytes written so far remain in the destination
                    // file.
                    return null;
                }
                total += count;
                // Publishing the progress
                if (fileLength > 0) { // only if total length is known
                    // The product is computed in long before dividing, so it does not overflow.
                    // For example, 250000 read of 1000000 gives 25.
                    publishProgress(fileLength, (int) total, (int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or an I/O error, becomes the error string.
            return e.toString();
        } finally {
            // Output is closed before input. Errors while closing are ignored.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            // Runs even after an error or cancel, so the connection is always released.
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * Every method has an empty default, so a listener overrides only the callbacks it needs. The
     * int progress values widen to long.
     */
    public interface DownloadListener {
        /**
         * This method is called to display the integer progress of the download, with a maximum value of 100 (percent)
         *
         * @param fileLength         The file length
         * @param progress           The downloaded length
         * @param progressPercentage Percentage
         */
        default void onDownloadProgress(long fileLength, long progress, int progressPercentage) {
        }

        /**
         * This method is called when an error happens during the download process
         *
         * @param calroriaException An exception
         */
        default void onDownloadError(CalroriaException calroriaException) {
        }

        /**
         * This method is called when download is completed successfully
         */
        default void onDownloadComplete() {
        }
    }
}
