package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.VideoPreviewActivity;

/**
 * Error handler for the video preview requests; the progress dialog is always closed first.
 */
public class VideoPreviewErrorListener implements Response.ErrorListener {

    public final VideoPreviewActivity activity;

    public VideoPreviewErrorListener(VideoPreviewActivity activity) {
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
            activity.helper.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.helper.context).getString("nonetwork", ""));
        } else {
            activity.helper.showMessage(error.toString());
        }
    }
}
