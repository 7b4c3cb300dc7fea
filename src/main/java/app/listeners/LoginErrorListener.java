/*
 * Volley error callback for a login request: it dismisses the activity's loading dialog, then
 * shows through appPreferences either the "nonetwork" preference text for a NoConnectionError or
 * the error's toString for anything else.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenredor.androidapp.Activity.LoginActivity;

public class LoginErrorListener implements Response.ErrorListener {
    private final LoginActivity activity;

    public LoginErrorListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();//dismiss the progress dialog
        if(error instanceof NoConnectionError){
            //getting the message from sharedpreferences
            activity.appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.appPreferences.context).getString("nonetwork",""));
        }else {
            // Any other failure shows the error's class name and message as toString produces
            // them.
            activity.appPreferences.showMessage(error.toString());
        }
    }
}
