package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.MyProfileActivity;

/**
 * Listener for handling errors from the profile API request.
 */
public class ProfileErrorListener implements Response.ErrorListener {

    /**
     * Activity whose progress dialog is closed and whose session manager shows the message; it is
     * kept for the listener's whole life.
     */
    public final MyProfileActivity activity;

    public ProfileErrorListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when an error response is received from the server.
     *
     * @param error The error object containing details of the failure.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismiss progress dialog
        activity.progressDialog.dismiss();

        // Check error type and handle accordingly
        if (error instanceof NoConnectionError) {
            // No network
            activity.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.sessionManager.context).getString("nonetwork", ""));
        } else {
            // Display general error message
            activity.sessionManager.showMessage(error.toString());
        }
    }
}
