package app.listeners;

import app.util.ImageCapture;

import com.fenredor.androidapp.Activity.EditProfileActivity;

/**
 * Receives a capture time for the profile update task; the time is ignored.
 */
public class EditProfileListener implements ImageCapture.TimeListener {

    public EditProfileListener(EditProfileActivity.UpdateProfileTask task) {
    }

    @Override
    public void onTime(long imageCaptureTime) {
    }
}
