/*
 * Handles the server reply to a share request and picks how to share the file. When success is 1,
 * it checks the activity's video URL first, then its file extension. A video URL or an empty
 * extension sends a plain-text chooser. An mp4 extension downloads and shares. Any other extension
 * needs write-storage permission and a network before the download. Each share text joins stored
 * preference strings around the link. SharePermissionCallback repeats the download step after
 * permission is granted, reading this listener's activity and shareInfo.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.models.ShareFile;
import app.ui.util.AppHelper;

import app.common.UiHelper;
import common.ui.screen.setup.ActivityBinder;
import permissions.request.PermissionRequest;

import com.fenredor.androidapp.Activity.ShareFilesListActivity;
import com.fenredor.androidapp.R;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFilesResponseListener implements Response.Listener {
    public final ShareFilesListActivity activity;
    /**
     * Supplies the file URL, name, YouTube id and YouTube URL used for the share text and the
     * download.
     */
    public final ShareFile shareInfo;

    public ShareFilesResponseListener(ShareFilesListActivity activity, ShareFile shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onResponse(Object response) {
        // The request must deliver a JSONObject; another type fails this cast outside the
        // JSONException catch.
        JSONObject json = (JSONObject) response;
        Log.e("The resonse", UiHelper.dismissAndNewBuilder(this.activity.progressDialog).append(json.toString()).append("_").toString());
        try {
            // Any reply without success == 1 only shows the server message.
            if (json.getInt("success") == 1) {
                Intent videolinkIntent;
                StringBuilder videoShareText;
                StringBuilder fileShareText;
                StringBuilder logText = new StringBuilder();
                logText.append(this.activity.boviVideoUrl);
                logText.append("_");
                Log.e("strBoviVideoURL", logText.toString());
                // boviVideoUrl must be non-null here; a non-empty value wins over every
                // extension-based path below.
                if (!this.activity.boviVideoUrl.isEmpty()) {
                    StringBuilder videoLogText = new StringBuilder();
                    videoLogText.append(this.activity.boviVideoUrl);
                    videoLogText.append("_");
                    Log.e("strBoviVideoURL 1111", videoLogText.toString());
                    videolinkIntent = new Intent(Intent.ACTION_SEND);
                    videolinkIntent.setType("text/plain");
                    videolinkIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.app_name));
                    videoShareText = new StringBuilder();
                    // The text is event name, share prompt, link and thank-you, with a blank line
                    // between each; a missing preference key adds an empty string.
                    videoShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("selected_event_name", ""));
                    videoShareText.append("\n\n");
                    videoShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("video_share", ""));
                    videoShareText.append("\n\n");
                    videoShareText.append(this.activity.boviVideoUrl);
                    videoShareText.append("\n\n");
                    videoShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("thankyou", ""));
                    videolinkIntent.putExtra(Intent.EXTRA_TEXT, videoShareText.toString());
                    // The chooser lets the user pick the target app and uses the app name as its
                    // title.
                    this.activity.startActivity(Intent.createChooser(videolinkIntent, this.activity.getResources().getString(R.string.app_name)));
                } else {
                    logText = new StringBuilder();
                    logText.append(this.activity.fileExtension);
                    logText.append("_");
                    Log.e("strBoviVideoURL 2222", logText.toString());
                    // Built for every non-video case, but only the mp4 branch below reads it.
                    fileShareText = new StringBuilder();
                    fileShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("selected_event_name", ""));
                    fileShareText.append("\n\n");
                    fileShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("video_share", ""));
                    fileShareText.append("\n\n");
                    fileShareText.append(this.shareInfo.fileUrl);
                    fileShareText.append("\n\n");
                    fileShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("thankyou", ""));
                    StringBuilder youtubeShareText;
                    // An empty extension is treated as a YouTube link share, not a file download.
                    if (this.activity.fileExtension.isEmpty()) {
                        videolinkIntent = new Intent(Intent.ACTION_SEND);
                        videolinkIntent.setType("text/plain");
                        videolinkIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.app_name));
                        youtubeShareText = new StringBuilder();
                        youtubeShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("selected_event_name", ""));
                        youtubeShareText.append("\n\n");
                        youtubeShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("video_share", ""));
                        youtubeShareText.append("\n\nhttps://www.youtube.com/watch?v=");
                        // A stored YouTube id is used as is; only when it is empty does the
                        // activity extract the id from youtubeUrl, and the result is appended to
                        // the fixed watch URL.
                        youtubeShareText.append(this.shareInfo.youtubeId.isEmpty() ? this.activity.extractYoutubeId(this.shareInfo.youtubeUrl) : this.shareInfo.youtubeId);
                        youtubeShareText.append("\n\n");
                        youtubeShareText.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("thankyou", ""));
                        videolinkIntent.putExtra(Intent.EXTRA_TEXT, youtubeShareText.toString());
                        this.activity.startActivity(Intent.createChooser(videolinkIntent, this.activity.getResources().getString(R.string.app_name)));
                    } else if (this.activity.fileExtension.equalsIgnoreCase("mp4")) {
                        // The mp4 path checks neither storage permission nor network before
                        // downloading, unlike the other-extension path below.
                        this.activity.shareText = fileShareText.toString();
                        // The file name is the name, a dot and the extension; for example, name
                        // "report" and extension "mp4" give "report.mp4".
                        this.activity.downloadAndShare(this.shareInfo.fileUrl, this.shareInfo.name + "." + this.activity.fileExtension, this.activity.fileExtension);
                    } else {
                        ShareFilesListActivity listActivity;
                        String messageKey;
                        String defaultMessage;
                        // Permission is checked before the network; without it, nothing downloads
                        // in this call.
                        if (ActivityBinder.checkPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // ask for storage permission; SharePermissionCallback retries the download once granted
                            listActivity = this.activity;
                            PermissionRequest permissionRequest = new PermissionRequest();
                            permissionRequest.context = listActivity;
                            permissionRequest.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                            permissionRequest.title = "Permission";
                            permissionRequest.showRationale = true;
                            permissionRequest.options = null;
                            // The callback holds this listener, so it reads the same activity and
                            // shareInfo when the user answers.
                            permissionRequest.listener = new SharePermissionCallback(this);
                            permissionRequest.request();
                            // Returns at once; any download happens later, in
                            // SharePermissionCallback.onGranted.
                            return;
                        } else if (this.activity.appHelper.isNetworkAvailable()) {
                            listActivity = this.activity;
                            String fileUrl = this.shareInfo.fileUrl;
                            StringBuilder fileName = new StringBuilder();
                            fileName.append(this.shareInfo.name);
                            fileName.append(".");
                            fileName.append(this.activity.fileExtension);
                            listActivity.downloadAndShare(fileUrl, fileName.toString(), this.activity.fileExtension);
                            return;
                        } else {
                            listActivity = this.activity;
                            AppHelper appHelper = listActivity.appHelper;
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context);
                            messageKey = "no_internet";
                            defaultMessage = "";
                            // A missing "no_internet" key shows an empty message.
                            appHelper.showMessage(sharedPreferences.getString(messageKey, defaultMessage));
                            return;
                        }
                    }
                }
            } else {
                // getString throws if "message" is absent, which the catch below handles.
                this.activity.appHelper.showMessage(json.getString("message"));
            }
        } catch (JSONException e) {
            // Only JSON errors reach here; the dialog is closed and the trace printed, with no
            // message shown to the user.
            this.activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
