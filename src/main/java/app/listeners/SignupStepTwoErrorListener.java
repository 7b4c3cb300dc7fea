package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

/**
 * Error path for the second signup step; the dialog is closed first, whatever the error type.
 */
public class SignupStepTwoErrorListener implements Response.ErrorListener {
    private final Signup_StepTwoActivity activity;

    public SignupStepTwoErrorListener(Signup_StepTwoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();//dismiss the progress dialog
        //checking whether the error is a no connection error
        if(error instanceof NoConnectionError){
            //getting the message from sharedpreferences
            activity.prefs.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.prefs.context).getString("nonetwork",""));
        }else {
            // Errors other than no-connection show the raw error text, not a localized message.
            activity.prefs.showMessage(error.toString());//some other error
        }
    }
}
