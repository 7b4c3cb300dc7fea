/*
 * Handles the JSON reply for SurveyListActivity. The progress dialog closes, the server's
 * "message" is shown either way, and a success value of 1 also leaves the screen through
 * onBackPressed.
 */
package app.listeners;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.SurveyListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResponseListener implements Response.Listener {

    public final SurveyListActivity activity;

    public SurveyResponseListener(SurveyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        activity.progressDialog.dismiss();
        try {
            if(json.getInt("success") ==1) {
                activity.helper.showMessage(json.getString("message"));
                // Only success == 1 navigates back; any other value keeps the list open with the
                // message shown.
                activity.onBackPressed();
            } else {
                activity.helper.showMessage(json.getString("message"));
            }
        } catch (JSONException e) {
            // A second dismiss does nothing; a parse failure only prints the stack trace, with no
            // message to the user.
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
