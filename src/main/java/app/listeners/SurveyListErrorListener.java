/*
 * Volley error callback for the survey list: it dismisses the progress dialog, then shows through
 * the helper the "nonetwork" preference text for a NoConnectionError, or the error's toString for
 * every other failure.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.SurveyListActivity;

public class SurveyListErrorListener implements Response.ErrorListener {
    private final SurveyListActivity activity;

    public SurveyListErrorListener(SurveyListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing comes first, so the dialog closes on both branches.
        activity.progressDialog.dismiss();
        if(error instanceof NoConnectionError){
            activity.helper.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.helper.context).getString("nonetwork",""));
        }else {
            activity.helper.showMessage(error.toString());//some other error
        }
    }
}
