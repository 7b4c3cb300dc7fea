package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.ShareFilesListActivity;

/**
 * Error handler for the shared-files request; the progress dialog is always closed first.
 */
public class ShareFilesErrorListener implements Response.ErrorListener {

    public final ShareFilesListActivity activity;

    public ShareFilesErrorListener(ShareFilesListActivity activity) {
        this.activity = activity;
    }

    // Handle the error response.
    @Override
    public void onErrorResponse(VolleyError error) {
        // Close progress dialog
        activity.progressDialog.dismiss();
        // Handle error
        if (error instanceof NoConnectionError) {
            // A NoConnectionError shows the "nonetwork" preference text; other errors show their own
            // toString.
            activity.appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.appHelper.context).getString("nonetwork", ""));
        } else {
            activity.appHelper.showMessage(error.toString());
        }
    }

}
