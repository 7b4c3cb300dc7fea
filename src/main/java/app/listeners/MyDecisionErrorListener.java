package app.listeners;

import android.preference.PreferenceManager;

import b.c.c.k_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.MyDecisionFormActivity;

/**
 * Error handler for the decision form request; the dialog is dismissed first so no error leaves it
 * showing.
 */
public class MyDecisionErrorListener implements Response.ErrorListener {

    public final MyDecisionFormActivity activity;

    public MyDecisionErrorListener(MyDecisionFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        // The k_2 case shows the localized "nonetwork" text from preferences; any other error
        // shows its own text.
        if (error instanceof k_2) {
            activity.appPrefs
                    .showMessage(PreferenceManager.getDefaultSharedPreferences(activity.appPrefs.context)
                            .getString("nonetwork", ""));
        } else {
            activity.appPrefs.showMessage(error.toString());
        }
    }
}
