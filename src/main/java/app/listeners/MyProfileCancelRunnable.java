package app.listeners;

import android.app.ProgressDialog;

import com.fenredor.androidapp.Activity.MyProfileActivity;
import com.fenredor.androidapp.Activity.MyProfileActivity.LocationTask;

/**
 * Starts location detection for the profile screen, then cancels the waiting dialog.
 */
public class MyProfileCancelRunnable implements Runnable {
    public final LocationTask activityEntry;
    public final ProgressDialog dialog;

    public MyProfileCancelRunnable(LocationTask activityEntry, ProgressDialog dialog) {
        this.activityEntry = activityEntry;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MyProfileActivity.detectCurrentLocation(activityEntry.activity);
        dialog.cancel();
    }
}
