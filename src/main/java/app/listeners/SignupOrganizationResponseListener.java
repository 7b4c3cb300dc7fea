package app.listeners;

import android.preference.PreferenceManager;
import android.util.Log;

import app.common.UiHelper;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Organization check during signup; the success code is left in organizationSelected.
 */
public class SignupOrganizationResponseListener implements Response.Listener {
    private final Signup_StepTwoActivity activity;

    public SignupOrganizationResponseListener(Signup_StepTwoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        Log.e("The resonse",UiHelper.dismissAndNewBuilder(activity.progressDialog).append(response.toString()).append("_").toString());

        try {
            //getting the success code from the server
            activity.organizationSelected = response.getInt("success");
            // Any value other than 0 is treated as a valid organization.
            if(activity.organizationSelected == 0) {//this executes when the success code is 0 i.e invalid
                //getting the message from the server
                activity.prefs.showMessage(response.getString("message"));
            }else {
                //this executes when the success code is not 0 i.e valid

                //get the data object
                JSONObject dataObj = response.getJSONObject("data");
                // The same id is saved under both keys so the login and selection reads agree.
                activity.prefs.put("login_organization_id",dataObj.getInt("organization_id"));
                activity.prefs.put("selected_organization_id",dataObj.getInt("organization_id"));
                // On success this shows the "organization_id_verify_successful" text, or an empty
                // string when the key is absent.
                activity.prefs.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.prefs.context).getString("organization_id_verify_successful",""));
            }
        } catch (JSONException e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
