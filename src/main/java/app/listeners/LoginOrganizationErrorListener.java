/*
 * Volley error handler for the login activity: it closes the activity's loading dialog, then shows
 * one message through the activity's preferences helper, chosen by the error type.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.fenredor.androidapp.Activity.LoginActivity;

public class LoginOrganizationErrorListener implements com.android.volley.Response.ErrorListener {
  public final LoginActivity loginActivity;
  
  public LoginOrganizationErrorListener(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }
  
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    // The dialog is closed first, so it is gone on every error before any message is shown.
    this.loginActivity.loadingDialog.dismiss();
    // Only errors of type NoConnectionError map to the "nonetwork" preference text; every other error shows its
    // toString().
    if (error instanceof com.android.volley.NoConnectionError)
      this.loginActivity.appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(this.loginActivity.appPreferences.context).getString("nonetwork", "")); 
    else
      this.loginActivity.appPreferences.showMessage(error.toString()); 
  }
}
