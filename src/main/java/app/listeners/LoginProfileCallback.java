package app.listeners;

import com.fenredor.androidapp.Activity.LoginActivity;
import com.fenredor.androidapp.R;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Graph callback that copies profile fields into the activity and preferences, then
 * checks the email online.
 */
public class LoginProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private final LoginActivity activity;

    public LoginProfileCallback(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        try {
            //check if the last name is set and available and store it in a variable and in shared preferences
            if (profile.has("last_name") && !profile.isNull("last_name")) {
                String lastName = profile.getString("last_name");
                // The last name is kept in strLastName; an absent value resets it to "".
                activity.strLastName = lastName;
                activity.appPreferences.put("user_lastname",profile.getString("last_name"));
            } else {
                activity.strLastName = "";
            }
            //check if the first name is set and available and store it in a variable and in shared preferences
            if (profile.has("first_name") && !profile.isNull("first_name")) {
                String firstName = profile.getString("first_name");
                // The first name is kept in strFirstName.
                activity.strFirstName = firstName;
                activity.appPreferences.put("user_firstname",profile.getString("first_name"));
            } else {
                activity.strFirstName = "";
            }
            //check if the email is set and available and store it in a variable and in shared preferences
            if (profile.has("email") && !profile.isNull("email")) {
                String email = profile.getString("email");
                // The email goes into strEmail, which checkSocialEmail receives below.
                activity.strEmail = email;
                activity.appPreferences.put("user_email",profile.getString("email"));
            } else {
                activity.strEmail = "";
            }
            //check if the facebook id is set and available and store it in a variable
            if (profile.has("id") && !profile.isNull("id")) {
                String facebookId = profile.getString("id");
                activity.facebookId = facebookId;
            }
            //check if the user is online
            if (activity.appPreferences.isNetworkAvailable()) {
                //check the email from the social profile
                activity.checkSocialEmail(activity.strEmail);
            } else {
                //show an error message that the user is offline from the string resources
                activity.appPreferences.showMessage(activity.getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            //print the error stack trace
            e.printStackTrace();
        }
    }
}
