/*
 * Handles the JSON reply that verifies a login: it dismisses the loading dialog and reads
 * "success". On 1 it copies each non-null field of the "data" object into appPreferences under its
 * app key, keeps organization_id on the activity too, sets the "Verify" flag, shows the server
 * message, closes the social dialog and opens the dashboard. Any other code only closes the social
 * dialog and shows the message.
 */
package app.listeners;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerifyResponseListener implements Response.Listener {
    private final LoginActivity activity;

    public LoginVerifyResponseListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        activity.loadingDialog.dismiss();//dismiss the dialog
        try {
            int successCode = response.getInt("success");
            // Only exactly 1 is success here; 0, 2 or any other value goes to the else branch.
            if(successCode == 1) {
                JSONObject dataObj = response.getJSONObject("data");
                // isNull is also true when the key is absent, so put is not called for missing or
                // null fields; a reply without "avatar", for example, keeps whatever "user_avatar"
                // held before.
                if (!dataObj.isNull("id")) {
                    // Server key "id" goes to "user_id", while server "user_id" goes to
                    // "user_user_id" below; the two are kept apart.
                    activity.appPreferences.put("user_id",dataObj.getInt("id"));
                }
                if (!dataObj.isNull("first_name")) {
                    activity.appPreferences.put("user_firstname",dataObj.getString("first_name"));
                }
                if (!dataObj.isNull("last_name")) {
                    activity.appPreferences.put("user_lastname",dataObj.getString("last_name"));
                }
                if (!dataObj.isNull("email")) {
                    activity.appPreferences.put("user_email",dataObj.getString("email"));
                }
                if (!dataObj.isNull("phone_number")) {
                    activity.appPreferences.put("user_phone_number",dataObj.getString("phone_number"));
                }
                if (!dataObj.isNull("user_id")) {
                    activity.appPreferences.put("user_user_id",dataObj.getInt("user_id"));
                }
                if (!dataObj.isNull("user_type")) {
                    activity.appPreferences.put("login_user_type",dataObj.getString("user_type"));
                }
                if (!dataObj.isNull("organization_id")) {
                    // The organization id is kept on the activity as well as in preferences.
                    activity.userOrganizationId = dataObj.getInt("organization_id");
                    activity.appPreferences.put("login_organization_id", activity.userOrganizationId);
                }
                if (!dataObj.isNull("organization_name")) {
                    activity.appPreferences.put("login_organization_name",dataObj.getString("organization_name"));
                }
                if (!dataObj.isNull("location_id")) {
                    activity.appPreferences.put("login_branch_id",dataObj.getInt("location_id"));
                }
                if (!dataObj.isNull("location_name")) {
                    activity.appPreferences.put("login_branch_name",dataObj.getString("location_name"));
                }
                if (!dataObj.isNull("country_id")) {
                    activity.appPreferences.put("country_id",dataObj.getInt("country_id"));
                }
                if (!dataObj.isNull("state_id")) {
                    activity.appPreferences.put("state_id",dataObj.getInt("state_id"));
                }
                if (!dataObj.isNull("city_id")) {
                    activity.appPreferences.put("city_id",dataObj.getInt("city_id"));
                }
                if (!dataObj.isNull("address")) {
                    activity.appPreferences.put("address",dataObj.getString("address"));
                }
                if (!dataObj.isNull("staff_member")) {
                    activity.appPreferences.put("staff_member_status",dataObj.getString("staff_member"));
                }

                if (!dataObj.isNull("full_name")) {
                    activity.appPreferences.put("user_fullname",dataObj.getString("full_name"));
                }

                if (!dataObj.isNull("avatar")) {
                    activity.appPreferences.put("user_avatar",dataObj.getString("avatar"));
                }

                // These run only after all fields are stored, so the dashboard opens with the
                // saved profile in place.
                activity.appPreferences.setFlag("Verify",true);
                activity.appPreferences.showMessage(response.getString("message"));
                activity.socialDialog.dismiss();
                LoginActivity.openDashboard(activity);
            }else{
                activity.socialDialog.dismiss();
                activity.appPreferences.showMessage(response.getString("message"));
            }
        } catch (JSONException e) {
            // A missing "data" object, a non-numeric id or a missing "message" lands here; fields
            // written before the failure stay, no message is shown, and on the success path the
            // social dialog is left open.
            activity.loadingDialog.dismiss();
            e.printStackTrace();
        }
    }
}
