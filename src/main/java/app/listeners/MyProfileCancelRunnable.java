/*
 * A Runnable that calls detectCurrentLocation again on the profile activity, reached through the
 * location listener, and then cancels the progress dialog it was given.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.fenredor.androidapp.Activity.MyProfileActivity;
import com.fenredor.androidapp.Activity.MyProfileActivity.CurrentLocationListener;

public class MyProfileCancelRunnable implements Runnable {
    public final CurrentLocationListener locationListener;
    public final ProgressDialog dialog;

    public MyProfileCancelRunnable(CurrentLocationListener locationListener, ProgressDialog dialog) {
        this.locationListener = locationListener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Detection is requested before the dialog is cancelled, so the new request starts while
        // the dialog is still on screen.
        MyProfileActivity.detectCurrentLocation(locationListener.activity);
        dialog.cancel();
    }
}
