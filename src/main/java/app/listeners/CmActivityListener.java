package app.listeners;

import app.util.UploadProgress;

import com.fenredor.androidapp.Activity.CMActivity_Activity;

/**
 * Receives the upload progress of the activity submit task; it is ignored.
 */
public class CmActivityListener implements UploadProgress.ProgressListener {

    public CmActivityListener(CMActivity_Activity.SubmitActivityTask task) {
    }

    @Override
    public void onProgress(long bytesWritten) {
    }
}
