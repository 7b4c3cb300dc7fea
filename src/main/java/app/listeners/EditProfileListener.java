package app.listeners;

import app.util.UploadProgress;

import com.fenredor.androidapp.Activity.EditProfileActivity;

/**
 * Receives the upload progress of the profile update task; it is ignored.
 */
public class EditProfileListener implements UploadProgress.ProgressListener {

    public EditProfileListener(EditProfileActivity.UpdateProfileTask task) {
    }

    @Override
    public void onProgress(long bytesWritten) {
    }
}
