package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.models.ShareFile;
import app.ui.util.AppHelper;

import app.common.StringUtils;
import common.ui.screen.setup.ActivityBinder;
import permissions.request.PermissionRequest;

import com.fenredor.androidapp.Activity.ShareFilesListActivity;
import com.fenredor.androidapp.R;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a share request and picks how to share: the activity's video URL, a text
 * link, a downloaded mp4, or another file that needs storage permission.
 */
public class ShareFilesResponseListener implements Response.Listener {
    public final ShareFilesListActivity activity;
    public final ShareFile shareInfo;

    public ShareFilesResponseListener(ShareFilesListActivity activity, ShareFile shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        Log.e("The resonse", StringUtils.newBuilder(this.activity.progressDialog).append(json.toString()).append("_").toString());
        try {
            // Any reply without success == 1 only shows the server message.
            if (json.getInt("success") == 1) {
                Intent videolinkIntent;
                StringBuilder stringBuilder;
                StringBuilder stringBuilder2;
                StringBuilder sb = new StringBuilder();
                sb.append(this.activity.boviVideoUrl);
                sb.append("_");
                Log.e("strBoviVideoURL", sb.toString());
                // A non-empty boviVideoUrl wins over the file info, and the shared text carries
                // that URL.
                if (!this.activity.boviVideoUrl.isEmpty()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(this.activity.boviVideoUrl);
                    sb2.append("_");
                    Log.e("strBoviVideoURL 1111", sb2.toString());
                    videolinkIntent = new Intent(Intent.ACTION_SEND);
                    videolinkIntent.setType("text/plain");
                    videolinkIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.app_name));
                    stringBuilder = new StringBuilder();
                    // Each text part falls back to an empty string when the preference key is
                    // missing, so the message may have blank sections.
                    stringBuilder.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("selected_event_name", ""));
                    stringBuilder.append("\n\n");
                    stringBuilder.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("video_share", ""));
                    stringBuilder.append("\n\n");
                    stringBuilder.append(this.activity.boviVideoUrl);
                    stringBuilder.append("\n\n");
                    stringBuilder.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("thankyou", ""));
                    videolinkIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                    this.activity.startActivity(Intent.createChooser(videolinkIntent, this.activity.getResources().getString(R.string.app_name)));
                } else {
                    sb = new StringBuilder();
                    sb.append(this.activity.fileExtension);
                    sb.append("_");
                    Log.e("strBoviVideoURL 2222", sb.toString());
                    // This body with the file URL is used only by the mp4 branch, which hands it
                    // to the activity before downloading.
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("selected_event_name", ""));
                    stringBuilder2.append("\n\n");
                    stringBuilder2.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("video_share", ""));
                    stringBuilder2.append("\n\n");
                    stringBuilder2.append(this.shareInfo.fileUrl);
                    stringBuilder2.append("\n\n");
                    stringBuilder2.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("thankyou", ""));
                    StringBuilder stringBuilder3;
                    // An empty extension means the item is treated as a video id and shared as a
                    // YouTube watch link, not a file.
                    if (this.activity.fileExtension.isEmpty()) {
                        videolinkIntent = new Intent(Intent.ACTION_SEND);
                        videolinkIntent.setType("text/plain");
                        videolinkIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.app_name));
                        stringBuilder3 = new StringBuilder();
                        stringBuilder3.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("selected_event_name", ""));
                        stringBuilder3.append("\n\n");
                        stringBuilder3.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("video_share", ""));
                        stringBuilder3.append("\n\nhttps://www.youtube.com/watch?v=");
                        stringBuilder3.append(this.shareInfo.youtubeId.isEmpty() ? this.activity.extractYoutubeId(this.shareInfo.youtubeUrl) : this.shareInfo.youtubeId);
                        stringBuilder3.append("\n\n");
                        stringBuilder3.append(PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context).getString("thankyou", ""));
                        videolinkIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder3.toString());
                        this.activity.startActivity(Intent.createChooser(videolinkIntent, this.activity.getResources().getString(R.string.app_name)));
                    } else if (this.activity.fileExtension.equalsIgnoreCase("mp4")) {
                        // shareText must be set before downloadAndShare so the shared file carries
                        // this caption.
                        this.activity.shareText = stringBuilder2.toString();
                        // The mp4 path does not check storage permission or connectivity before
                        // downloading.
                        this.activity.downloadAndShare(this.shareInfo.fileUrl, this.shareInfo.name + "." + this.activity.fileExtension, this.activity.fileExtension);
                    } else {
                        ShareFilesListActivity mydownloadsfragment;
                        String file_name;
                        String ext;
                        // A result other than 0 means the write-storage permission is not granted,
                        // so the download waits for the permission flow.
                        if (ActivityBinder.checkPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            // ask for storage permission; SharePermissionCallback retries the download once granted
                            mydownloadsfragment = this.activity;
                            PermissionRequest permissionRequest = new PermissionRequest();
                            permissionRequest.context = mydownloadsfragment;
                            permissionRequest.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                            permissionRequest.title = "Permission";
                            permissionRequest.showRationale = true;
                            permissionRequest.options = null;
                            // The callback keeps this listener so it can later read the same file
                            // URL, name and extension.
                            permissionRequest.listener = new SharePermissionCallback(this);
                            permissionRequest.request();
                            return;
                        } else if (this.activity.appHelper.isNetworkAvailable()) {
                            mydownloadsfragment = this.activity;
                            String str = this.shareInfo.fileUrl;
                            StringBuilder stringBuilder4 = new StringBuilder();
                            stringBuilder4.append(this.shareInfo.name);
                            stringBuilder4.append(".");
                            stringBuilder4.append(this.activity.fileExtension);
                            // The saved file name is fileName + "." + extension, e.g. "report"
                            // with "pdf" gives "report.pdf".
                            mydownloadsfragment.downloadAndShare(str, stringBuilder4.toString(), this.activity.fileExtension);
                            return;
                        } else {
                            mydownloadsfragment = this.activity;
                            AppHelper appHelper = mydownloadsfragment.appHelper;
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity.appHelper.context);
                            file_name = "no_internet";
                            ext = "";
                            appHelper.showMessage(sharedPreferences.getString(file_name, ext));
                            return;
                        }
                    }
                }
            } else {
                this.activity.appHelper.showMessage(json.getString("message"));
            }
        } catch (JSONException e) {
            this.activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
