/*
 * Processes the JSON reply to the event check request. The progress dialog closes first. A nonzero
 * success value stores the organization id from "data" in the session and, when the network is up,
 * starts FetchEventsTask; offline, the localized "nonetwork" text is shown instead.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.EventListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the event check reply: "success" is stored as successCode, and 0 shows only the server
 * message.
 */
public class EventListResponseListener implements Response.Listener {

    public final EventListActivity activity;

    public EventListResponseListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        activity.progressDialog.dismiss();
        try {
            // successCode is written to the activity before the branch, so it keeps the reply's
            // result even if reading "data" then fails.
            activity.successCode = json.getInt("success");
            if (activity.successCode == 0) {
                activity.sessionManager.showMessage(json.getString("message"));
            } else {
                // If "data" or organization_id is missing, getJSONObject or getInt throws
                // JSONException, which skips the fetch and jumps to the catch.
                JSONObject jObj = json.getJSONObject("data");
                activity.sessionManager.put("login_organization_id", jObj.getInt("organization_id"));

                if (activity.sessionManager.isNetworkAvailable()) {
                    activity.new FetchEventsTask().execute();
                } else {
                    activity.sessionManager
                            .showMessage(PreferenceManager.getDefaultSharedPreferences(activity.sessionManager.context)
                                    .getString("nonetwork", ""));
                }
            }

        } catch (JSONException e) {
            // A second dismiss on a closed dialog does nothing. A parse failure only prints the
            // stack trace, so the user sees no message.
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
