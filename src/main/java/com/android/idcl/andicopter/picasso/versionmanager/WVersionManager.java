/*
 * Fetches a remote version file and shows an update dialog when that file names a newer
 * versionCode. The URL and the listener must be set before checkVersion runs. checkVersion first
 * consults a stored reminder time; then an AsyncTask downloads the file off the main thread, and
 * onPostExecute passes the status to the listener. Only a successful download that the listener
 * accepts reaches showDialogIfNewer, which parses the JSON and compares its code with the
 * installed versionCode and with an ignored version. The dialog's buttons open the update URL,
 * store a reminder time or store the ignored version, all in the same preferences file.
 */
package com.android.idcl.andicopter.picasso.versionmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.idcl.andicopter.utils.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a version file, a JSON text {"version_code": N, "content": "..."}, and offers the update
 * when N is above the app's versionCode.
 */
public class WVersionManager {

    /**
     * One private preferences file holds both the reminder deadline, in epoch milliseconds, and
     * the version code the user chose to ignore.
     */
    private static final String PREFS = "wversionmanager";
    private static final String REMINDER_TIME = "reminder_time";
    private static final String IGNORED_VERSION_CODE = "ignored_version_code";

    private final Activity mActivity;
    private String mVersionContentUrl;
    private String mUpdateNowLabel;
    private String mRemindMeLaterLabel;
    private String mIgnoreThisVersionLabel;
    private String mUpdateUrl;
    private int mReminderTimer;
    private OnReceiveListener mOnReceiveListener;

    public WVersionManager(Activity activity) {
        mActivity = activity;
    }

    public void setVersionContentUrl(String versionContentUrl) {
        mVersionContentUrl = versionContentUrl;
    }

    public void setUpdateNowLabel(String updateNowLabel) {
        mUpdateNowLabel = updateNowLabel;
    }

    public void setRemindMeLaterLabel(String remindMeLaterLabel) {
        mRemindMeLaterLabel = remindMeLaterLabel;
    }

    public void setIgnoreThisVersionLabel(String ignoreThisVersionLabel) {
        mIgnoreThisVersionLabel = ignoreThisVersionLabel;
    }

    public void setUpdateUrl(String updateUrl) {
        mUpdateUrl = updateUrl;
    }

    /**
     * How long, in minutes, "remind me later" keeps the dialog away.
     */
    public void setReminderTimer(int minutes) {
        mReminderTimer = minutes;
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        mOnReceiveListener = listener;
    }

    private SharedPreferences getPrefs() {
        return mActivity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    /**
     * Reads the version file off the main thread. With force false a pending "remind me later"
     * keeps the dialog away; with force true the check ignores it.
     */
    public void checkVersion(final boolean force) {
        // With no stored reminder, the default 0 lies in the past, so the check goes ahead.
        if (!force && System.currentTimeMillis() < getPrefs().getLong(REMINDER_TIME, 0))
            return;

        new AsyncTask<Void, Void, Integer>() {
            private String mContent;
            private String mError;

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mVersionContentUrl).openConnection();
                    try {
                        // Any response other than 200 ends the task with serverError and a message
                        // such as "HTTP 404"; mContent stays null.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            mError = "HTTP " + connection.getResponseCode();
                            return Constants.serverError;
                        }
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        // Copies the body in 1024-byte chunks until read returns -1 at the end of
                        // the stream.
                        for (int n; (n = in.read(buffer)) != -1; )
                            out.write(buffer, 0, n);
                        mContent = out.toString("UTF-8");
                        return Constants.successful;
                    } finally {
                        // Runs on both the error return and the success return, so the connection
                        // is released either way.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed or null URL or an I/O failure, becomes
                    // serviceUnavailable with the exception text as the message.
                    mError = e.toString();
                    return Constants.serviceUnavailable;
                }
            }

            @Override
            protected void onPostExecute(Integer status) {
                // The listener hears every outcome. Its true return opens the dialog only after a
                // successful download, the only case that has content.
                if (mOnReceiveListener.onReceive(status, mError) && status == Constants.successful)
                    showDialogIfNewer(mContent);
            }
        }.execute();
    }

    private void showDialogIfNewer(String content) {
        final int versionCode;
        String text;
        int appVersionCode;
        try {
            // Bad JSON, a missing or non-numeric version_code, or a failed package lookup ends
            // here with no dialog. A missing content field only gives an empty message.
            JSONObject json = new JSONObject(content);
            versionCode = json.getInt("version_code");
            text = json.optString("content");
            appVersionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // For example, a file with version 12 over installed version 11 shows the dialog, unless
        // 12 was stored as ignored. The default -1 stands for no ignored version.
        if (versionCode <= appVersionCode || versionCode == getPrefs().getInt(IGNORED_VERSION_CODE, -1))
            return;

        new AlertDialog.Builder(mActivity)
                .setMessage(text)
                .setPositiveButton(mUpdateNowLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // An update URL that no installed app can open is caught and only
                            // logged.
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateUrl)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton(mRemindMeLaterLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Minutes become milliseconds: a timer of 30 stores now plus 1,800,000 ms,
                        // and until then non-forced checks return early.
                        getPrefs().edit().putLong(REMINDER_TIME,
                                System.currentTimeMillis() + mReminderTimer * 60 * 1000L).commit();
                    }
                })
                .setNegativeButton(mIgnoreThisVersionLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this exact code is ignored, so a later file with a higher code
                        // shows the dialog again.
                        getPrefs().edit().putInt(IGNORED_VERSION_CODE, versionCode).commit();
                    }
                })
                .create().show();
    }
}
