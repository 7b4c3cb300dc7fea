package app.listeners;

import android.app.ProgressDialog;

import com.fenredor.androidapp.Activity.MyProfileActivity;
import com.fenredor.androidapp.Activity.MyProfileActivity.LocationTask;

/**
 * Starts location detection for the profile screen, then cancels the waiting dialog.
 */
public class MyProfileCancelRunnable implements Runnable {
    public final LocationTask locationTask;
    public final ProgressDialog dialog;

    public MyProfileCancelRunnable(LocationTask locationTask, ProgressDialog dialog) {
        this.locationTask = locationTask;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MyProfileActivity.detectCurrentLocation(locationTask.activity);
        dialog.cancel();
    }
}
