/*
 * Volley error callback for Signup_StepTwoActivity: it dismisses the progress dialog first, then
 * shows through prefs the "nonetwork" preference text on a NoConnectionError, or the error's
 * toString text for any other failure.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

public class SignupStepTwoFallbackErrorListener implements Response.ErrorListener {
    private final Signup_StepTwoActivity activity;


    public SignupStepTwoFallbackErrorListener(Signup_StepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        //Error handling
        if(error instanceof NoConnectionError){
            // If the "nonetwork" key is absent, the "" default passed here is shown.
            activity.prefs.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.prefs.context).getString("nonetwork",""));
        }else {
            activity.prefs.showMessage(error.toString());
        }
    }
}
