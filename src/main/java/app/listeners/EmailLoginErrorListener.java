package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.LoginActivity;

/**
 * This class is a listener for Volley errors that may occur during login request.
 */
public class EmailLoginErrorListener implements Response.ErrorListener {

    /**
     * The LoginActivity instance to which the listener is attached.
     */
    public final LoginActivity activity;

    /**
     * Constructor to initialize the LoginActivity instance.
     *
     * @param activity The LoginActivity instance to which the listener is attached.
     */
    public EmailLoginErrorListener(LoginActivity activity) {
        // activity must be non-null, and its loadingDialog and appPreferences must be set before
        // an error arrives, otherwise onErrorResponse throws. The listener keeps this activity
        // referenced for as long as the request holds the listener.
        this.activity = activity;
    }

    /**
     * This method is called when an error occurs during the login request.
     *
     * @param error The Volley error that occurred during the login request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Close the loading dialog
        activity.loadingDialog.dismiss();

        // Check the type of the error and display a message accordingly
        if (error instanceof NoConnectionError) {
            // A NoConnectionError shows the "nonetwork" text from default preferences; the loading dialog
            // has already been closed, so the user can retry.
            activity.appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.appPreferences.context).getString("nonetwork", ""));
        } else {
            // Any other error is shown as its own toString.
            activity.appPreferences.showMessage(error.toString());
        }
    }
}
