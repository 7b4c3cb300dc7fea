package app.listeners;

import app.util.ImageCapture;

import com.fenredor.androidapp.Activity.CMActivity_Activity;

/**
 * Receives a capture time for the activity submit task; the time is ignored.
 */
public class CmActivityListener implements ImageCapture.TimeListener {

    public CmActivityListener(CMActivity_Activity.SubmitActivityTask task) {
    }

    @Override
    public void onTime(long imageCaptureTime) {
    }
}
