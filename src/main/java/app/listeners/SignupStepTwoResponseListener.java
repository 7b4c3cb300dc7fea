/*
 * Handles the signup reply: it dismisses the progress dialog, logs the raw response and reads
 * "success". A code of 0 shows the server message. Any other code stores the device token and each
 * non-null field of "data" in prefs, keeps organization_id on the activity, sets the "Verify"
 * flag, shows the server message and goes to the dashboard.
 */
package app.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupStepTwoResponseListener implements Response.Listener {

    private final Signup_StepTwoActivity activity;

    public SignupStepTwoResponseListener(Signup_StepTwoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        activity.progressDialog.dismiss();
        try {
            Log.e("response",response+"_");
            //getting the success code from the server
            int successCode = response.getInt("success");
            // Only 0 is treated as failure; 1, 2 or any other code takes the success branch.
            if(successCode == 0) {//this executes when there is an error i.e success code is zero
                //get the message passed from the server and show it
                String message = response.getString("message");
                activity.prefs.showMessage(message);
            }else {//this executes when the success code is not 0 i.e success

                //get the data object
                JSONObject dataObj = response.getJSONObject("data");
                // The device token is stored before any field is read, so it stays saved even if a
                // later field throws.
                activity.prefs.put("user_token",Signup_StepTwoActivity.getDeviceToken(activity));

                //store the details of the user
                if (!dataObj.isNull("email")) {
                    activity.prefs.put("user_email",dataObj.getString("email"));
                }
                if (!dataObj.isNull("first_name")) {
                    activity.prefs.put("user_firstname",dataObj.getString("first_name"));
                }
                if (!dataObj.isNull("last_name")) {
                    activity.prefs.put("user_lastname",dataObj.getString("last_name"));
                }
                if (!dataObj.isNull("phone_number")) {
                    activity.prefs.put("user_phone_number",dataObj.getString("phone_number"));
                }
                if (!dataObj.isNull("user_id")) {
                    // Server "user_id" is saved as "user_user_id", while server "id" goes to
                    // "user_id" further down.
                    activity.prefs.put("user_user_id",dataObj.getInt("user_id"));
                }
                if (!dataObj.isNull("country_id")) {
                    activity.prefs.put("country_id",dataObj.getInt("country_id"));
                }
                if (!dataObj.isNull("state_id")) {
                    activity.prefs.put("state_id",dataObj.getInt("state_id"));
                }
                if (!dataObj.isNull("city_id")) {
                    activity.prefs.put("city_id",dataObj.getInt("city_id"));
                }
                if (!dataObj.isNull("address")) {
                    activity.prefs.put("address",dataObj.getString("address"));
                }
                if (!dataObj.isNull("staff_member")) {
                    activity.prefs.put("staff_member_status",dataObj.getString("staff_member"));
                }
                if (!dataObj.isNull("id")) {
                    activity.prefs.put("user_id",dataObj.getInt("id"));
                }

                if (!dataObj.isNull("full_name")) {
                    activity.prefs.put("user_fullname",dataObj.getString("full_name"));
                }

                if (!dataObj.isNull("avatar")) {
                    activity.prefs.put("user_avatar",dataObj.getString("avatar"));
                }

                //store the user type
                if (!dataObj.isNull("user_type")) {
                    activity.prefs.put("login_user_type",dataObj.getString("user_type"));
                }
                if (!dataObj.isNull("organization_id")) {
                    // The organization id is kept only on the activity; it is not written to prefs
                    // here.
                    activity.selectedOrgId = dataObj.getInt("organization_id");
                }
                activity.prefs.setFlag("Verify",true);

                //show the success message from the server

                activity.prefs.showMessage(response.getString("message"));

               // Navigation runs last, after the message, so the dashboard opens with the stored
               // profile in place.
               Signup_StepTwoActivity.goToDashboard(activity);
            }
        } catch (JSONException e) {
            // A missing "data" or "message", or a non-numeric id, ends here; fields saved before
            // the failure stay and no dashboard opens.
            activity.progressDialog.dismiss();//dismiss the progress dialog
            e.printStackTrace();
        }
    }
}
