/*
 * Permission callback for the storage request made by ShareFilesResponseListener: once permission
 * is granted, it downloads and shares the file if the network is available, else it shows the
 * stored no-internet text. A denial does nothing.
 */
package app.listeners;

import android.preference.PreferenceManager;

import permissions.listener.PermissionListener;

public class SharePermissionCallback implements PermissionListener {
    public final ShareFilesResponseListener shareListener;

    public SharePermissionCallback(ShareFilesResponseListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onGranted() {
        if (shareListener.activity.appHelper.isNetworkAvailable()) {
            // The file name is built as in the listener: name, a dot, then the extension.
            shareListener.activity.downloadAndShare(shareListener.shareInfo.fileUrl, shareListener.shareInfo.name + "." + shareListener.activity.fileExtension, shareListener.activity.fileExtension);
        } else {
            shareListener.activity.appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(shareListener.activity.appHelper.context).getString("no_internet", ""));
        }
    }

    @Override
    public void onDenied(String message) {
    }
}
