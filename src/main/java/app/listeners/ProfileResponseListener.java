/*
 * Handles the server's reply to a profile address update. It closes the progress dialog and shows
 * the returned message. When "success" is 1 it saves the new address, displays it and clears the
 * address form. A reply that cannot be parsed is only logged.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.MyProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseListener implements Response.Listener<JSONObject> {
    public final MyProfileActivity activity;

    public ProfileResponseListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        // Hide the progress dialog
        activity.progressDialog.dismiss();

        // Parse the response JSON object
        try {
            int successCode = response.getInt("success");
            // The message is shown for both success and failure codes, before the code is checked.
            activity.sessionManager.showMessage(response.getString("message"));
            if (successCode == 1) {
                activity.sessionManager.put("address", response.getString("address"));
                // The label reads the address back from the default shared preferences rather than
                // using the response value directly.
                activity.homeAddressText.setText(PreferenceManager.getDefaultSharedPreferences(activity.sessionManager.context).getString("address", ""));
                // Reset form values
                activity.addressCardView.setVisibility(View.GONE);
                activity.addressEditText.setText("");
                activity.selectCityText.setText("");
                activity.selectStateText.setText("");
                activity.selectCountryText.setText("");
                // All three address-source radios are unchecked, so no input mode stays selected
                // after a save.
                activity.currentAddressRadio.setChecked(false);
                activity.mapAddressRadio.setChecked(false);
                activity.typeAddressRadio.setChecked(false);
            }
        } catch (JSONException e) {
            // Hide the progress dialog and print the error trace if JSON parsing fails
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
