/*
 * Drives the update flow through messages posted to UpdateHandler. onCreate posts code 4 when the
 * launching intent's Download extra is 1, and code 0 otherwise. The methods below show the
 * checking, update-available, error and download-progress dialogs, and start UpdateCheckThread or
 * DownloadThread for the work. installApk hands the downloaded file to the package installer and
 * then kills this process.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeyUpdate;
import com.alvatix.ikey.core.StoragePaths;

import java.io.File;

public class UpdateActivity extends Activity {

    /**
     * Built as the activity is constructed and given this activity; every sendUpdateMessage call
     * posts here.
     */
    Handler         updateHandler = new UpdateHandler(this);
    KeyUpdate        updateChecker;
    /**
     * Unlike the other dialogs, the checking dialog is kept in a field so code outside checkUpdate
     * can reach it.
     */
    AlertDialog     updateDialog;

    /**
     * Shows the checking dialog before starting UpdateCheckThread; a back-button cancel goes to
     * UpdateCheckCancelListener.
     */
    public void checkUpdate() {
        Log.i("UpdateActivity", "checkUpdateInfo");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_version_update);
        builder.setMessage(R.string.str_checking_update);
        builder.setOnCancelListener(new UpdateCheckCancelListener(this));
        updateDialog = builder.create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();

        UpdateCheckThread updateCheckThread = new UpdateCheckThread(this);
        updateCheckThread.start();
    }

    /**
     * Wraps the code in a fresh Message as its what field and posts it to updateHandler, which
     * handles it on that handler's looper rather than on the caller's thread.
     */
    public void sendUpdateMessage(int msg) {
        Message msgMessage = new Message();
        msgMessage.what = msg;
        updateHandler.sendMessage(msgMessage);
    }

    protected void showUpdateAvailableDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_version_update);

        // Reads the description from the static KeyUpdate.updateInfo, which must already be filled
        // when this dialog is shown.
        builder.setMessage(KeyUpdate.updateInfo.getDescription());
        builder.setPositiveButton(R.string.str_ok, new UpdateAvailablePositiveListener(this));
        builder.setNegativeButton(R.string.str_cancel, new UpdateAvailableNegativeListener(
                this));
        builder.setOnCancelListener(new UpdateAvailableCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * messageId is a string resource id. The OK button and a back-button cancel each have their
     * own listener.
     */
    public void showMessageDialog(int messageId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_version_update);

        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.str_ok, new UpdateErrorPositiveListener(this));
        builder.setOnCancelListener(new UpdateErrorCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The progress dialog is shown first and then passed to DownloadThread, which is started right
     * away.
     */
    protected void showDownloadDialog() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.str_downloading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog.show();
        DownloadThread downThread = new DownloadThread(this, progressDialog);
        downThread.start();
    }

    /**
     * Opens a file Uri for the path from StoragePaths with the package archive MIME type. NEW_TASK
     * lets the installer start in its own task.
     */
    protected void installApk() {
        File apkfile = new File(StoragePaths.getUpdateApkPath());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        startActivity(i);
        // Kills this process right after startActivity returns, so nothing that follows in the app
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Back presses on the activity are only logged, so back does not leave it. A dialog that is
     * showing still gets back itself and goes to its cancel listener.
     */
    @Override
    public void onBackPressed() {
        Log.i("UpdateActivity", "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i("UpdateActivity", "onCreate");

        // Created before any message is posted, so message handling can already use updateChecker.
        updateChecker = new KeyUpdate(this);
        // A missing Download extra defaults to 0, which takes the check path.
        if (getIntent().getIntExtra("Download", 0) == 1) {
            Log.i("UpdateActivity", "onCreate Download");
            sendUpdateMessage(4);
        } else {
            Log.i("UpdateActivity", "onCreate Check update");

            sendUpdateMessage(0);

        }

    }

}
