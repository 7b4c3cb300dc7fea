package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the organization check on login and leaves the success code in orgSelected for the
 * activity to read.
 */
public class LoginOrganizationResponseListener implements Response.Listener {
    private final LoginActivity activity;

    public LoginOrganizationResponseListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        // The dialog is closed before parsing, so a malformed reply still clears it.
        activity.loadingDialog.dismiss();

        try {
            //getting the success code from the server
            activity.orgSelected = response.getInt("success");
            // Any success value other than 0 counts as valid, and a missing "data" or
            // "organization_id" then falls to the catch.
            if(activity.orgSelected == 0) {//this executes when the success code is 0 i.e invalid
                //getting the message from the server
                activity.appPreferences.showMessage(response.getString("message"));
            }else {
                //this executes when the success code is not 0 i.e valid

                //get the data object
                JSONObject dataObj = response.getJSONObject("data");
                // The id is saved only on the valid branch, so an invalid reply keeps the earlier
                // value.
                activity.appPreferences.put("login_organization_id",dataObj.getInt("organization_id"));
                Toast.makeText(activity.appPreferences.context,"Valid Organization Id",Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            // A JSON error here is only logged; no message reaches the user.
            activity.loadingDialog.dismiss();
            e.printStackTrace();
        }
    }
}
