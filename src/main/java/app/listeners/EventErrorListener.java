package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.EventListActivity;

/**
 * Error handler for the event list request; the progress dialog is always closed first.
 */
public class EventErrorListener implements Response.ErrorListener {

    public final EventListActivity activity;

    public EventErrorListener(EventListActivity activity) {
        this.activity = activity;
    }

    // Handle the error response.
    @Override
    public void onErrorResponse(VolleyError error) {
        // Close progress dialog
        activity.progressDialog.dismiss();
        // Handle error
        if (error instanceof NoConnectionError) {
            // A NoConnectionError shows the "nonetwork" preference text; any other error shows its own
            // toString.
            activity.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.sessionManager.context).getString("nonetwork", ""));
        } else {
            activity.sessionManager.showMessage(error.toString());
        }
    }
}
