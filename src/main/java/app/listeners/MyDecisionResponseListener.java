/*
 * Handles the JSON reply for MyDecisionFormActivity. It closes the progress dialog, shows the
 * server's "message" in every parsed outcome, and leaves the form through onBackPressed only when
 * success is 1.
 */
package app.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.MyDecisionFormActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDecisionResponseListener implements Response.Listener {

    public final MyDecisionFormActivity activity;

    public MyDecisionResponseListener(MyDecisionFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Logs the dialog reference followed by the raw reply at error level; the trailing
        // underscore marks where the reply ends.
        Log.e("The resonse", activity.progressDialog + json.toString() + "_");

        activity.progressDialog.dismiss();
        try {
            if (json.getInt("success") == 1) {
                activity.appHelper.showMessage(json.getString("message"));
                // Only a success value of 1 leaves the form; any other value, such as 0 or 2,
                // keeps it open with the message shown.
                activity.onBackPressed();
            } else {
                activity.appHelper.showMessage(json.getString("message"));
            }
        } catch (JSONException e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
