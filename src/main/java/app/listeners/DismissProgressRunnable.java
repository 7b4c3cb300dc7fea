/*
 * Runnable that, when run, calls the signup activity's static fetchAddressFor with the activity
 * held by the listener, then cancels the progress dialog, so the fetch starts before the dialog
 * closes.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

public class DismissProgressRunnable implements Runnable {
    public final Signup_StepTwoActivity.AddressListener listener;
    public final ProgressDialog dialog;

        public DismissProgressRunnable(Signup_StepTwoActivity.AddressListener listener, ProgressDialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            Signup_StepTwoActivity.fetchAddressFor(this.listener.activity);
            this.dialog.cancel();
        }
}
