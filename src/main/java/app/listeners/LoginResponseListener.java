/*
 * Volley success handler for login: it casts the reply to a JSONObject and logs it. When success
 * is 1, it stores the device token and the user fields in the activity's preferences, sets the
 * Verify flag and opens the dashboard. Any other success value only shows the server message. A
 * JSONException closes the loading dialog and prints the stack trace.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import app.common.UiHelper;

import com.fenredor.androidapp.Activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseListener implements com.android.volley.Response.Listener {
  public final LoginActivity loginActivity;
  
  public LoginResponseListener(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }
  
  @Override
  public void onResponse(Object response) {
    // The request must deliver a JSONObject; any other type fails this cast outside the
    // JSONException catch.
    JSONObject jsonResponse = (JSONObject) response;
    Log.e("The resonse", UiHelper.dismissAndNewBuilder(this.loginActivity.loadingDialog).append(jsonResponse.toString()).append("_").toString());
    try {
      // getInt throws JSONException when success is missing or not a number, which lands in the
      // catch below.
      if (jsonResponse.getInt("success") == 1) {
        // The token comes from the activity, not from the reply.
        this.loginActivity.appPreferences.put("user_token", this.loginActivity.deviceToken);
        // isNull is also true for an absent key, so the role is stored only when the key exists
        // with a non-null value; the non-short-circuit & evaluates both checks.
        if (!jsonResponse.isNull("role") & jsonResponse.has("role"))
          this.loginActivity.appPreferences.put("user_role", jsonResponse.getString("role")); 
        // getJSONObject throws if "user" is absent; the token and role are already saved by then,
        // but no user fields are copied and the dashboard does not open.
        JSONObject userObject = jsonResponse.getJSONObject("user");
        // Each field is copied only when present and not JSON null; an absent field leaves the
        // value stored earlier under that key untouched.
        if (!userObject.isNull("id"))
          this.loginActivity.appPreferences.put("user_id", userObject.getInt("id")); 
        if (!userObject.isNull("first_name"))
          this.loginActivity.appPreferences.put("user_firstname", userObject.getString("first_name")); 
        if (!userObject.isNull("last_name"))
          this.loginActivity.appPreferences.put("user_lastname", userObject.getString("last_name")); 
        if (!userObject.isNull("email"))
          this.loginActivity.appPreferences.put("user_email", userObject.getString("email")); 
        if (!userObject.isNull("phone_number"))
          this.loginActivity.appPreferences.put("user_phone_number", userObject.getString("phone_number")); 
        if (!userObject.isNull("user_id"))
          this.loginActivity.appPreferences.put("user_user_id", userObject.getInt("user_id")); 
        // The organization id goes to an activity field, not preferences.
        if (!userObject.isNull("organization_id"))
          this.loginActivity.userOrganizationId = userObject.getInt("organization_id"); 
        if (!userObject.isNull("organization_name"))
          this.loginActivity.appPreferences.put("login_organization_name", userObject.getString("organization_name")); 
        if (!userObject.isNull("location_id"))
          this.loginActivity.appPreferences.put("login_branch_id", userObject.getInt("location_id")); 
        if (!userObject.isNull("location_name"))
          this.loginActivity.appPreferences.put("login_branch_name", userObject.getString("location_name")); 
        if (!userObject.isNull("full_name"))
          this.loginActivity.appPreferences.put("user_fullname", userObject.getString("full_name")); 
        if (!userObject.isNull("avatar"))
          this.loginActivity.appPreferences.put("user_avatar", userObject.getString("avatar")); 
        if (!userObject.isNull("user_type"))
          this.loginActivity.appPreferences.put("login_user_type", userObject.getString("user_type")); 
        if (!userObject.isNull("address"))
          this.loginActivity.appPreferences.put("address", userObject.getString("address")); 
        // The Verify flag is set only after every field copy above has completed without an
        // exception.
        this.loginActivity.appPreferences.setFlag("Verify", true);
        Toast.makeText(this.loginActivity.appPreferences.context, "Login Successful", Toast.LENGTH_SHORT).show();
        this.loginActivity.loadingDialog.dismiss();
        LoginActivity.openDashboard(this.loginActivity);
      } else {
        // getString throws if "message" is absent, which sends control to the catch.
        this.loginActivity.appPreferences.showMessage(jsonResponse.getString("message"));
      } 
    } catch (JSONException e) {
      this.loginActivity.loadingDialog.dismiss();
      e.printStackTrace();
    } 
  }
}
