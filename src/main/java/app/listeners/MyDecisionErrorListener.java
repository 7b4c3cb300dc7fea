/*
 * The Volley error handler for MyDecisionFormActivity's request. It always closes the form's
 * progress dialog first, then shows exactly one message, chosen by the type of error.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.MyDecisionFormActivity;

public class MyDecisionErrorListener implements Response.ErrorListener {

    public final MyDecisionFormActivity activity;

    public MyDecisionErrorListener(MyDecisionFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed before either message, so the spinner never stays up after a
        // failed request.
        activity.progressDialog.dismiss();
        // The NoConnectionError case shows the localized "nonetwork" text from preferences; any other error
        // shows its own text.
        if (error instanceof NoConnectionError) {
            activity.appHelper
                    .showMessage(PreferenceManager.getDefaultSharedPreferences(activity.appHelper.context)
                            .getString("nonetwork", ""));
        } else {
            // This text is error.toString(), which includes the error's class name, not only a
            // localized string.
            activity.appHelper.showMessage(error.toString());
        }
    }
}
