/*
 * Volley error callback for the dashboard request: it dismisses the activity's progress dialog,
 * then shows the "nonetwork" preference text for a NoConnectionError, or the error's own toString
 * text for any other failure.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.DashboardActivity;

public class DashboardErrorListener implements Response.ErrorListener {
    private final DashboardActivity activity;

    public DashboardErrorListener(DashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();//dismiss the progress dialog
        // Subclasses of NoConnectionError also take this branch.
        if(error instanceof NoConnectionError){
            activity.helper.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.helper.context).getString("nonetwork",""));
        }else {
            activity.helper.showMessage(error.toString());
        }
    }
}
